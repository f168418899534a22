#!/usr/bin/env bash
# Called by exec-maven-plugin at generate-sources, after maven-dependency-plugin
# has copied every AAR dependency to target/aars/{main,test}/*.aar.
#  1. unzips each AAR and its classes.jar (+ libs/*.jar) into target/classes (main AARs)
#     or target/test-classes (test-scoped AARs such as androidx.test:monitor);
#  2. runs Debian's aapt (v1) over the app's res/ plus every AAR res/ folder, writing
#     R.java for the app and every library package, and a binary resources.ap_
#     that Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
basedir=$1
target=$2
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install android-framework-res" >&2; exit 1; }

extract() { # zip destdir
  mkdir -p "$2"
  (cd "$2" && jar xf "$1")
  rm -f "$2/META-INF/MANIFEST.MF"
}

# unpack each copied .aar into target/aars/<scope>/<name>/, then its jars into the class output dir
for scope in main test; do
  dest=$target/classes; [ $scope = test ] && dest=$target/test-classes
  [ -d "$target/aars/$scope" ] || continue
  for aar in "$target/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir"; extract "$aar" "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then extract "$jar" "$dest"; fi
    done
  done
done

res_args=(-S "$basedir/src/main/res")
packages=()
while IFS= read -r manifest; do
  dir=$(dirname "$manifest")
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)")
  fi
done < <(find "$target/aars/main" -mindepth 2 -maxdepth 2 -name AndroidManifest.xml | sort)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

asset_args=()
[ -d "$basedir/src/main/assets" ] && asset_args=(-A "$basedir/src/main/assets")

gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"

# --no-version-vectors: keep vector drawables as they are (support-library VectorDrawableCompat), as AGP does
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$basedir/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$target/resources.ap_"
