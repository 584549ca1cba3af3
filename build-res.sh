#!/bin/bash
# Puts the AARs that Maven copied to $1/aars on the class path and makes R and the resource APK
# with Debian's aapt: unzips each AAR, unzips its classes into $1/classes, rewrites the three
# aapt2-era forms in its res that aapt v1 rejects, then packages the app's res over them.
set -e
target="$1"; framework="$2"; base="$(cd "$(dirname "$0")" && pwd)"
aar="$target/aar"; rm -rf "$aar"; mkdir -p "$aar" "$target/classes" "$target/generated-sources/r" "$target/test-config/com/android/tools"
resdirs=(); packages=()
for f in "$target"/aars/*.aar; do
  name="$(basename "$f" .aar)"; d="$aar/$name"
  unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$target/classes" -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$target/classes" -x 'META-INF/*'; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g; s/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's/="@id\//="@+id\//g' {} +
    resdirs+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay -I "$framework" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${resdirs[@]}" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/app-res.apk"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app-res.apk
android_custom_package=com.eltetor.omsg.chat.mobile_govClound_jl
PROPS
