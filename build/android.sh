#!/usr/bin/env bash
# Android's part of the build, run by Maven at generate-sources: unpacks the AARs that Maven
# copied to target/aar (and target/test-aar), puts their classes beside the app's, links the app's
# resources with theirs through aapt, which writes R for every package and the resource package
# that Robolectric loads, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
out=target
mkdir -p $out/classes $out/test-classes/com/android/tools $out/generated-sources/r

unpack() { # aar file, classes dir
    local dir=${1%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -x "META-INF/*" -d "$2"
    done
    return 0
}

res_args=()
packages=()
for aar in $out/aar/*.aar; do
    unpack "$aar" $out/classes
    dir=${aar%.aar}
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done
for aar in $out/test-aar/*.aar; do
    [ -f "$aar" ] && unpack "$aar" $out/test-classes
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" -J $out/generated-sources/r --extra-packages "$extra" \
    -F $out/resources.ap_ -A src/main/assets

root=$(pwd)
cat > $out/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$out/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=pl.fenbenex.jakopowietrzawpolsce
PROPS
