#!/bin/sh
# Unpacks the AAR dependencies onto the class path and runs Debian's aapt over the app's and the
# AARs' resources: R.java for every package, and the resource APK that Robolectric loads.
set -eu
cd "$1"
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
unpack_classes() {
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2"
  done
  return 0
}
RES=""; ASSETS=""; PKGS=""
for aar in "$T"/aar/main/*.aar; do
  d="$T/aar-x/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  unpack_classes "$d" "$T/classes"
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  [ -d "$d/assets" ] && ASSETS="$ASSETS -A $d/assets"
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
done
for aar in "$T"/aar/test/*.aar; do
  d="$T/aar-x/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  unpack_classes "$d" "$T/test-classes"
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $RES \
  --extra-packages "${PKGS#:}" \
  -A src/main/assets $ASSETS -I "$FW" \
  -J "$T/generated-sources/r" -F "$T/app.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
PROPS
