#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin copied
# every AAR dependency to <build dir>/aars/<scope>/. Makes them usable by a plain Java build:
#  - classes.jar (+ libs/*.jar) of compile/runtime AARs -> classes, of test AARs -> test-classes
#  - R.java for the app and for every AAR package (aapt --extra-packages), from app res + AAR res
#  - resources.ap_ (resources.arsc + compiled xml + assets) for Robolectric's binary resources mode
#  - test-classes/com/android/tools/test_config.properties, which tells Robolectric where these are
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-$PWD/target}
FW=/usr/share/android-framework-res/framework-res.apk
JAR=${JAVA_HOME:+$JAVA_HOME/bin/}jar
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  echo "aar-prep.sh: needs Debian's aapt and android-framework-res (apt-get install aapt android-framework-res)" >&2
  exit 1
fi
rm -rf "$T/aar" "$T/generated-sources/aapt"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/aapt"
res=() pkgs=()
for scope in compile runtime test; do
  for aar in "$T"/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar/$(basename "$aar" .aar)
    mkdir -p "$d" && (cd "$d" && "$JAR" xf "$aar")
    out=$T/classes; [ $scope = test ] && out=$T/test-classes
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && (cd "$out" && "$JAR" xf "$j")
    done
    [ $scope = test ] && continue
    if [ -d "$d/res" ]; then
      # aapt2-only shorthand <id name="x"/> (lifecycle, savedstate) -> what aapt(1) reads
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
      res+=(-S "$d/res")
    fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  done
done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FW" \
  -S src/main/res "${res[@]}" \
  -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/aapt" \
  -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.garreza.smooth.camera
PROPS
