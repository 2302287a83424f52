#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into $1, puts their classes into target/classes, and links the
# app's resources with theirs through Debian's aapt: R.java into $2, the resource table into
# target/resources.ap_, and Robolectric's test_config.properties beside the test classes.
set -euo pipefail
aars=$1; gen=$2
root=$(cd "$(dirname "$0")/.." && pwd); target=$root/target
mkdir -p "$target/classes" "$gen" "$target/test-classes/com/android/tools"
res=(); pkgs=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    # Debian's aapt 1 reads <item type="id"> but not the newer <id> tag.
    [ -f "$dir/res/values/values.xml" ] && sed -i 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' "$dir/res/values/values.xml"
  fi
  [ -f "$dir/classes.jar" ] && (cd "$target/classes" && jar xf "$dir/classes.jar")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$target/classes/META-INF"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.velsarix.cleanrubbish
PROPS
