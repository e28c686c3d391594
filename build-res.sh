#!/usr/bin/env bash
# Called by Maven (antrun) with the AARs of the dependency tree: unpacks each one's classes into
# target/classes and its res/ beside it, links the app's resources with Debian's aapt, compiles the
# libraries' R classes (the app's R is checked in) and tells Robolectric where the resources are.
set -e
root=$PWD
rm -rf target/aar target/generated-sources/aapt
mkdir -p target/aar target/classes target/generated-sources/aapt target/test-classes/com/android/tools
res=()
for aar in "$@"; do
    d=$root/target/aar/$(basename "$aar" .aar)
    mkdir -p "$d" && cd "$d" && jar xf "$aar" classes.jar res
    cd "$root/target/classes" && jar xf "$d/classes.jar"
    cd "$root"
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
done
# aapt 1 reads neither the short <id/> form nor the attr android:lStar, which API 29 lacks.
sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|' target/aar/lifecycle-runtime-*/res/values/values.xml
sed -i 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' target/aar/core-1.*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/aapt \
    --extra-packages androidx.recyclerview:androidx.cardview:androidx.core:androidx.customview.poolingcontainer:androidx.lifecycle.runtime \
    -F target/resources.ap_
javac -d target/classes $(find target/generated-sources/aapt -name R.java ! -path '*/com/selsavel/browser/*')
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.selsavel.browser\n' \
    "$root/src/main/AndroidManifest.xml" "$root/target/resources.ap_" > target/test-classes/com/android/tools/test_config.properties
