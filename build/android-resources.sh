#!/usr/bin/env bash
# Does for Maven what Android's Gradle plugin does with AARs: puts each AAR's classes beside the
# build's own (test AARs beside the tests'), packages src/main/res with the AARs' res/ into the
# resource APK that Robolectric loads, and writes each library's R. The app's own R is the
# committed one, so aapt's copy of it is dropped.
# Arguments: the folder the AARs were copied into (main/ and test/), the build folder, framework-res.apk.
set -euo pipefail
aars=$1 target=$2 framework=$3
main=$(cd "$(dirname "$0")/../src/main" && pwd)
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=() packages=()
for scope in main test; do
  out=classes; [ "$scope" = test ] && out=test-classes
  for file in "$aars/$scope"/*.aar; do
    aar=${file%.aar}
    [ "$scope" = test ] && [ -f "$aars/main/${file##*/}" ] && continue
    rm -rf "$aar" && unzip -qo "$file" 'classes.jar' 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$aar" || true
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/$out" -x 'META-INF/MANIFEST.MF' 2>/dev/null
    [ "$scope" = main ] || continue
    # Debian's aapt is version 1, with the framework of API 29: ids are given in their long form,
    # and android:lStar (API 31) becomes the library's own lStar.
    [ -d "$aar/res" ] && res+=(-S "$aar/res") && find "$aar/res" -name '*.xml' -exec sed -i \
      -e 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g' -e 's/android:lStar/lStar/g' {} +
    [ -s "$aar/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
  done
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" -S "$main/res" "${res[@]}" \
  -I "$framework" -F "$target/resources.ap_" -J "$target/generated-sources/r" --extra-packages "$extra"
rm -f "$target/generated-sources/r/com/elmerel/app/R.java"
