#!/bin/sh
# Run by Maven (generate-sources). Unpacks the AARs that Maven copied to target/aars, puts their
# classes in target/classes (Maven puts no AAR on a class path), has Debian's aapt write R for the
# app and each AAR's package and the resource package, and writes Robolectric's test_config.
set -e
cd "$(dirname "$0")"
top=$(pwd)
t=$top/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=""
pkgs=""
for a in $(cd "$t/aars" && find . -name '*.aar'); do
    d=$t/aar/$(echo "$a" | tr / _)
    unzip -qo "$t/aars/$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$t/classes"
    done
    [ -d "$d/res" ] && res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "${pkgs#:}"
# The <permission> element makes aapt write a Manifest class; the app has its own.
rm -f "$t/generated-sources/r/com/talveto/talveto/Manifest.java"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.talveto.talveto
EOF
