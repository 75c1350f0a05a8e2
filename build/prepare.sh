#!/usr/bin/env bash
# Build step run by the pom in generate-sources: unpacks the AAR libraries onto the class path,
# links the resources with Debian's aapt (R.java and the resource package), builds the JNI stand-in,
# and writes Robolectric's test_config.properties.
set -euo pipefail
B=$1
RES=${2:-$(cd "$(dirname "$0")/.." && pwd)/src/main/res}
ROOT=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$B/classes" "$B/aar" "$B/generated-sources/r" "$B/native" "$B/test-classes/com/android/tools"

res_args=() ; pkgs=()
for aar in "$B"/aars/*.aar; do
  name=$(basename "$aar" .aar); dir="$B/aar/$name"
  sum=$(cksum < "$aar")
  if [ "$(cat "$B/classes/.aar-$name" 2>/dev/null)" != "$sum" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$B/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>/dev/null || true
    done
    if [ -d "$dir/res" ]; then
      # aapt 10 (API 29) reads neither aapt2's <id name=..>, format= on android: attrs, nor forward @id/ refs
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
    fi
    echo "$sum" > "$B/classes/.aar-$name"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d "$ROOT/src/main/assets" ] && assets=(-A "$ROOT/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" -S "$RES" "${res_args[@]}" \
  "${assets[@]}" -I "$FRAMEWORK" -J "$B/generated-sources/r" --extra-packages "$extra" -F "$B/resources.ap_"

# the JNI stand-in for the app's native library
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
[ -f "$ROOT/stubs/jni/constent-lib.c" ] && gcc -shared -fPIC -I"$JH/include" -I"$JH/include/linux" "$ROOT/stubs/jni/constent-lib.c" -o "$B/native/libconstent-lib.so"

cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$B/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.evlato.gt
PROPS
