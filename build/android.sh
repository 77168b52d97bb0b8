#!/usr/bin/env bash
# Android part of the build, run by Maven in generate-sources:
# unpacks the AARs that dependency:copy-dependencies put in target/aars (classes into target/classes, res/ to aapt),
# runs Debian's aapt (R classes with final ids, packed resources for Robolectric) and builds the native stand-in of stubs/c.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/native" \
         "$target/generated-test-resources/com/android/tools"
res_args=(-S "$base/src/main/res")
packages=com.dallanex.upay:com.fenlarix.ldys:com.facebook.react:com.megvii.livenesslib
for aar in "$target"/aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" -x "META-INF/*" -d "$target/classes" || [ $? = 11 ]; }
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$target/classes"; done
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
mkdir -p "$target/test-aar-classes"
for aar in "$target"/test-aars/*.aar; do
  [ -f "$aar" ] && [ ! -f "$target/aars/$(basename "$aar")" ] || continue
  unzip -q -o -p "$aar" classes.jar > "$target/test-aars/classes.jar"
  unzip -q -o "$target/test-aars/classes.jar" -x "META-INF/*" -d "$target/test-aar-classes" || [ $? = 11 ]
done
# The assets, with the font PaymentActivity loads: a copy of a font the machine has (Debian's fonts-dejavu-core).
rm -rf "$target/assets" && mkdir -p "$target/assets" && cp -r "$base/src/main/assets/." "$target/assets/"
cp /usr/share/fonts/truetype/dejavu/DejaVuSansMono.ttf "$target/assets/digifaw.ttf"
assets=(-A "$target/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" --extra-packages "$packages" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$target/assets
android_custom_package=com.dallanex.upay.zhangcai
PROPS
java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for c in "$base"/stubs/c/*.c; do
  [ -f "$c" ] || continue
  name=$(basename "$c" .c)
  gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" -o "$target/native/lib$name.so" "$c"
done
