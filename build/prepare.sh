#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies put in target/aars, puts their classes on the class path,
# links R for the app and for each AAR with Debian's aapt, and writes Robolectric's test config.
set -euo pipefail
base="$(cd "$(dirname "$0")/.." && pwd)"
t="$base/target"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar"
res=()
pkgs=()
for aar in "$t"/aars/*.aar; do
    name="$(basename "$aar" .aar)"
    dir="$t/aar/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then
            unzip -q -o "$dir/classes.jar" -d "$t/classes"
        fi
    fi
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
    fi
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    if [ -n "$pkg" ]; then
        pkgs+=("$pkg")
    fi
done
pkgs+=(com.elbenex.seekware)
extra="$(IFS=:; echo "${pkgs[*]}")"
aapt package -f -m --auto-add-overlay \
    -J "$t/generated-sources/r" \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res[@]}" \
    -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.drarilio.deyiyun
PROPS
