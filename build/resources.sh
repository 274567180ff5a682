#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes.jar in target/classes,
# compiles the app's res/ with theirs through Debian's aapt (R classes and the resources apk),
# and writes the test_config.properties through which Robolectric finds them.
set -euo pipefail
base=$1 target=$2
aar=$target/aar gen=$target/generated-sources/r cfg=$target/robolectric-config/com/android/tools
mkdir -p "$aar" "$gen" "$cfg" "$target/classes"
res=(-S "$base/src/main/res") packages=()
for f in "$target"/aars/*.aar; do
  dir=$aar/$(basename "$f" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$f" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -A "$base/src/main/assets" --ignore-assets '!.svn:!.git:.*:<dir>_*:!CVS:!thumbs.db:!picasa.ini:!*.scc:*~:!*.TTF' \
  -J "$gen" -F "$target/resources.ap_"
# aapt refuses asset names that are not ASCII, as the font's (MyCustomTextView): jar adds them, marked UTF-8
(cd "$base/src/main" && jar uMf "$target/resources.ap_" assets/*.TTF)
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.cn.zalmenia.android
PROPS
