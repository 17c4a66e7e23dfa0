#!/usr/bin/env bash
# Called by the pom at generate-sources. Unpacks the aar dependencies that copy-dependencies put
# in target/aars (runtime) and target/test-aars (test only): their classes go to target/classes
# or target/test-classes, their resources to Debian's aapt, which writes R.java for the app and
# each aar package and the resource apk that Robolectric reads (named in test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
t=target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=()
pkgs=()
unpack() { # $1 aar, $2 where its classes go
    local d="$t/aar-x/$(basename "$1" .aar)"
    unzip -q -o "$1" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$2"; fi
}
for a in "$t"/aars/*.aar; do
    unpack "$a" "$t/classes"
    d="$t/aar-x/$(basename "$a" .aar)"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # aapt1 wants a format on an <attr> that lists enum or flag values.
        find "$d/res" -name 'values*.xml' -exec perl -0pi -e \
            's/<attr name="([^"]+)">(\s*<(enum|flag))/"<attr name=\"$1\" format=\"".($3 eq "flag" ? "flags" : "enum")."\">$2"/ge' {} +
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
for a in "$t"/test-aars/*.aar; do
    [ -e "$t/aars/$(basename "$a")" ] || unpack "$a" "$t/test-classes"
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/$t/resources.ap_
android_custom_package=com.calravel
PROPS
