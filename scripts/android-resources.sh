#!/usr/bin/env bash
# Unpacks every AAR of the build (classes into target/classes) and runs Debian's aapt over the app's
# res and the AARs' res: R sources for every package whose R the code names, and the resources apk
# that Robolectric loads. Called by exec-maven-plugin in generate-sources with the target folder.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
classes=$target/classes
work=$target/aar-unpacked
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work" "$classes" "$target/generated-sources/r"

# Packages whose R the code names beside the app's own.
packages=(res resources rationale transitively highlander slurp com.appsflyer)
res_dirs=(-S "$root/src/main/res")

for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$work/$name
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 wants <item type="id">, no format= on android: attrs in styleables, @+id/ in
    # forward references, and fraction dimens as typed items.
    find "$dir/res" -name '*.xml' -print0 | xargs -0 -r sed -i \
      -e 's/<id name=\("[^"]*"\)[[:space:]]*\/>/<item type="id" name=\1\/>/g' \
      -e '/<attr [^>]*name="android:/s/ format="[^"]*"//' \
      -e 's/"@id\//"@+id\//g' \
      -e 's#<dimen name=\("[^"]*"\)>\([0-9.]*%\)</dimen>#<item name=\1 type="dimen" format="fraction">\2</item>#'
    # Folders for API 30 and later name platform resources that framework-res (API 29) lacks.
    find "$dir/res" -maxdepth 1 -type d -regex '.*-v[3-9][0-9]' -exec rm -rf {} +
    res_dirs+=(-S "$dir/res")
  fi
done

assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
extra=$(printf '%s\n' "${packages[@]}" | grep -vx 'com.fendalor.vpn' | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
  "${res_dirs[@]}" "${assets[@]}" \
  -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"

# Lets Robolectric's default binary resource mode load the app's resources.
mkdir -p "$classes/com/android/tools"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.fendalor.vpn
PROPS
