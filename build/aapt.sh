#!/bin/sh
# Unpacks the AAR dependencies' classes onto the class path and their resources for aapt,
# then compiles the app's resources and generates R for each package that the code imports.
set -e
T="$1"
mkdir -p "$T/classes" "$T/aar-res" "$T/generated-sources/r"
S=""; PKGS=""
# The project's own packages whose R the code imports (q.rorbin.badgeview.R is a source file).
OWN=com.talnelin.imkit:com.talnelin.meeting:com.talnelin.netdisk:com.talnelin.document:com.tencent.wemeet.sdk:com.tencent.wemeet.sdk.util:com.tencent.wemeet.sdk.wmp:com.tencent.scanlib:com.aldavex.qcloud.tim.uikit:com.zhihu.matisse
for a in "$T"/aar/*.aar; do
  n=$(basename "$a" .aar)
  d="$T/aar-x/$n"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && unzip -q -o "$a")
    # Agora and LiteAV keep their classes in libs/*.jar.
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if unzip -tq "$j" >/dev/null 2>&1; then (cd "$T/classes" && unzip -q -o "$j"); fi
    done
    # aapt v1 reads neither <id> tags nor a format on a framework attribute.
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"( */)?>#<item type="id" name="\1"/>#g' -e 's#</id>##g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    touch "$d/.done"
  fi
  [ -d "$d/res" ] && S="$S -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS="$PKGS:$p"
done
for a in "$T"/aar-test/*.aar; do
  [ -f "$a" ] || continue
  mkdir -p "$T/test-classes"; unzip -p "$a" classes.jar > "$T/aar-test.jar"
  (cd "$T/test-classes" && unzip -q -o "$T/aar-test.jar")
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$OWN$PKGS"
