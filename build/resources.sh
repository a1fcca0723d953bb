#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the AARs' classes on the class paths, packages the app's
# and the libraries' res with Debian's aapt, writes R for every package, and tells Robolectric
# where the manifest, res and resource package are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"

tr ':' '\n' < "$t/aars-main.txt" > "$t/aar/main.list"
tr ':' '\n' < "$t/aars-test.txt" | grep -vxF -f "$t/aar/main.list" > "$t/aar/test.list" || true

res_args=() packages=()
unpack() { # $1: list of AARs, $2: where their classes go
  while read -r aar; do
    [ -n "$aar" ] || continue
    d=$t/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ -d "$d/res" ]; then
      # aapt v1 does not know these aapt2-only spellings; the rewrites keep their meaning.
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
      find "$d/res" -name '*.xml' -exec sed -i -E 's#(<attr)( format="[^"]*")( name="android:[^"]+")#\1\3#g; s#(<attr name="android:[^"]+") format="[^"]*"#\1#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
      res_args+=(-S "$d/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
  done < "$1"
}
unpack "$t/aar/main.list" "$t/classes"
unpack "$t/aar/test.list" "$t/test-classes"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.cyrobex.asnstatustracker
EOF
