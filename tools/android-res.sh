#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (see pom.xml), after
# maven-dependency-plugin copied every resolved AAR to target/aar/{main,test}.
#   * classes.jar (+ libs/*.jar) of each AAR -> target/classes (main) or target/test-classes (test)
#   * app res + assets + res/ of every AAR   -> target/resources.ap_ (read by Robolectric)
#   * R.java for the app package, for the extra packages given as arguments,
#     and for every AAR package with a non-empty R.txt, all with the same ids
#                                            -> target/generated-sources/r
# Usage: android-res.sh <basedir> <builddir> [extra.java.package ...]
# Needs: apt-get install -y aapt android-framework-res (and unzip).
set -euo pipefail
base=$1; out=$2; shift 2
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
  echo "android-res.sh: run 'apt-get install -y aapt android-framework-res' first" >&2
  exit 1
fi

work=$out/aar/unpacked
gen=$out/generated-sources/r
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$out/classes" "$out/test-classes"

packages=("$@")
res_dirs=()
for scope in main test; do
  classes=$out/classes
  [ "$scope" = test ] && classes=$out/test-classes
  for aar in "$out/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$work/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
    done
    if [ -s "$dir/R.txt" ]; then   # the library's code uses its own R class
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
    fi
    if [ -d "$dir/res" ]; then
      # Debian's aapt (v1) predates two things current AARs use: the <id name="x"/>
      # shorthand, and android:lStar (API 31; framework-res.apk here is API 29).
      # Keep the R field name ColorStateListItem_android_lStar that androidx.core reads.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' {} +
      res_dirs+=(-S "$dir/res")
    fi
  done
done

assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
extra=$(IFS=:; echo "${packages[*]}")

# App res first: with several -S the first match wins; --auto-add-overlay adds the rest.
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_dirs[@]}" "${assets[@]}" \
  -I "$framework" \
  --extra-packages "$extra" \
  -J "$gen" -F "$out/resources.ap_"
