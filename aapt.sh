#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar/<scope>/*.aar, then links the app's
# resources with those of every non-test AAR using aapt (v1). Writes:
#   target/aar/<scope>/<name>/            each AAR unpacked (classes.jar, res/, R.txt, AndroidManifest.xml)
#   target/generated-sources/r/**/R.java  R for the app package and one R per AAR package (--extra-packages)
#   target/resources.ap_                  the compiled resources that Robolectric loads (test_config.properties)
# Usage: bash aapt.sh [project dir]
set -euo pipefail
cd "${1:-.}"
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
JAR=${JAVA_HOME:+$JAVA_HOME/bin/}jar

for aar in target/aar/*/*.aar; do
  [ -e "$aar" ] || continue
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && "$JAR" xf "../$(basename "$aar")")
done

res=(-S src/main/res)    # first -S wins on a clash
assets=(-A src/main/assets)
pkgs=()
for dir in target/aar/*/*/; do
  case "$dir" in target/aar/test/*) continue ;; esac    # test AARs (androidx.test:monitor ...): classes only
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ] && assets+=(-A "$dir/assets")
  # an AAR with a non-empty R.txt has code that reads <its package>.R, which its classes.jar lacks
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  fi
done

rm -rf target/generated-sources/r
mkdir -p target/generated-sources/r
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" \
  ${extra:+--extra-packages "$extra"} \
  -J target/generated-sources/r \
  -F target/resources.ap_
echo "aapt: linked $(( ${#res[@]} / 2 )) res dirs; R.java for the app and for: $extra"
