#!/usr/bin/env bash
# Unpacks the AAR libraries, compiles and links all resources with Debian's aapt2 and writes
# Robolectric's test_config.properties. Run by Maven in generate-sources.
set -euo pipefail
cd "$(dirname "$0")"
PKG=spanish.translate.translator.english.espanol.traductor
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/libs $T/assets $T/generated-sources/r $T/test-config/com/android/tools

libs=() packages=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/libs/$name
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes -x 'META-INF/*'
        done
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            aapt2 compile --dir "$dir/res" -o "$dir/res.flata"
        fi
        touch "$dir/.done"
    fi
    [ -f "$dir/res.flata" ] || continue
    libs+=(-R "$dir/res.flata")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." $T/assets/
done
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/

# R.java keeps its numbers: every resource it names gets that id.
awk -v pkg=$PKG '
    /public static final class / { type = $5; next }
    type != "styleable" && /public static int [A-Za-z0-9_]+ = [0-9]+;/ {
        name = $4; id = $6; sub(/;/, "", id)
        if (type == "style") gsub(/_/, ".", name)
        printf "%s:%s/%s = 0x%08x\n", pkg, type, name, id
    }' src/main/java/${PKG//.//}/R.java > $T/stable-ids.txt

rm -f $T/app.flata
aapt2 compile --dir src/main/res -o $T/app.flata
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt2 link -o $T/resources.apk -I $FRAMEWORK --manifest src/main/AndroidManifest.xml \
    --auto-add-overlay --no-version-vectors --warn-manifest-validation "${libs[@]}" -R $T/app.flata -A $T/assets \
    --java $T/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    --stable-ids $T/stable-ids.txt
rm -f $T/generated-sources/r/${PKG//.//}/R.java

# aapt2 stores file names as UTF-8 without the zip's UTF-8 flag, so an asset with a non-ASCII name
# is not found; write the apk again with the flag set.
python3 - $T/resources.apk <<'PY'
import os, sys, zipfile
apk = sys.argv[1]
with zipfile.ZipFile(apk) as zin, zipfile.ZipFile(apk + ".tmp", "w") as zout:
    for info in zin.infolist():
        data = zin.read(info)
        if not info.flag_bits & 0x800:
            info.filename = info.filename.encode("cp437").decode("utf-8")
        zout.writestr(info, data)
os.replace(apk + ".tmp", apk)
PY

cat > $T/test-config/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_custom_package=$PKG
EOF
