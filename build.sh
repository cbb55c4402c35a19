#!/usr/bin/env bash
# Run by Maven (generate-sources): copies the sources that are built, unpacks the AARs,
# and makes R and target/resources.ap_ with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
t=target

# Sources: src/main/java less the files that stay out of the build (README).
rm -rf $t/src && mkdir -p $t && cp -r src/main/java $t/src
rm -rf $t/src/com/mpaas/safekeyboard $t/src/com/mpaas/privacypermission/PermissionGate.java \
  $t/src/com/alipay/mobile/core/impl/MetaInfoConfig.java $t/src/com/alipay/mobile/core/impl/MetaInfoConfig_CN.java \
  $t/src/com/vallalia/im/ui/util/NotifyUtil.java

# AARs: classes to the class path (main into target/classes, test-only into target/test-classes).
mkdir -p $t/classes $t/test-classes $t/aarx
res=() assets=() pkgs=()
for aar in $t/aar/all/*.aar; do
  name=$(basename "$aar" .aar) dir=$t/aarx/$name
  if [[ ! -d $dir ]]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
  fi
  if [[ -f $t/aar/main/$name.aar ]]; then out=$t/classes; else out=$t/test-classes; fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [[ -f $jar ]] && unzip -qo "$jar" -d "$out"
  done
  rm -rf "$out/META-INF/MANIFEST.MF" "$out/module-info.class" "$out/META-INF/versions"
  [[ $out == $t/classes ]] || continue
  [[ -d $dir/res ]] && res+=(-S "$dir/res")
  [[ -d $dir/assets ]] && assets+=(-A "$dir/assets")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done

# Resources: R for the app and each AAR package, and the resource APK Robolectric reads.
mkdir -p $t/manifest $t/generated-sources/aapt
cp src/main/AndroidManifest.xml $t/manifest/AndroidManifest.xml
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M $t/manifest/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -A src/main/assets "${assets[@]}" \
  ${extra:+--extra-packages "$extra"} -J $t/generated-sources/aapt -F $t/resources.ap_
