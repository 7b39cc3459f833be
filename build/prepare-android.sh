#!/usr/bin/env bash
# Build step run by Maven (generate-sources), from the project root:
# - unpacks every AAR's classes.jar into target/classes (test AARs into target/test-classes),
# - copies src/main/java, less the files the README lists as not yet built, to target/src-main,
# - links src/main/res with the AARs' res through Debian's aapt, writing the R classes into
#   target/src-main and the resource package Robolectric loads (target/app.ap_),
# - writes com/android/tools/test_config.properties, by which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/aar-res

unpack() { # aar-file, classes-dir
  local name; name=$(basename "$1" .aar)
  local dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "$OLDPWD/$1")
  fi
  if [ -f "$dir/classes.jar" ] && [ ! -f "$dir/.unpacked" ]; then
    (cd "$2" && jar xf "$OLDPWD/$dir/classes.jar") && touch "$dir/.unpacked"
  fi
}

packages=()
res_args=()
for aar in $T/aars/*.aar; do
  unpack "$aar" $T/classes
  name=$(basename "$aar" .aar)
  if [ -d "$T/aar/$name/res" ] && [ -n "$(ls -A "$T/aar/$name/res")" ]; then
    out=$T/aar-res/$name
    if [ ! -d "$out" ]; then
      cp -r "$T/aar/$name/res" "$out"
      # aapt 1 rejects <id name="x"/> in values files
      find "$out" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    fi
    res_args+=(-S "$out")
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$T/aar/$name/AndroidManifest.xml" | head -1)")
  fi
done
for aar in $T/test-aars/*.aar; do
  [ -f "$aar" ] && unpack "$aar" $T/test-classes
done

# sources that are built: src/main/java less the README's not-built list
rm -rf $T/src-main
cp -r src/main/java $T/src-main
[ -d stubs/java ] && cp -r stubs/java/. $T/src-main/
sed -n '/<!-- not-built:start -->/,/<!-- not-built:end -->/p' README.md | sed -n -E 's/^- `?([^` ]+)`?.*/\1/p' |
  while read -r f; do rm -f "$T/src-main/$f"; done

packages+=(com.jalvibex.library)  # the bundled library's code imports its own R
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J $T/src-main -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" "${assets[@]}" -I $FRAMEWORK -F $T/app.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.quasafen.android
PROPS
