#!/bin/sh
# Build step run by the pom (antrun, generate-sources): unpacks every AAR that
# maven-dependency-plugin copied into target/aar, puts their classes on the class
# path (target/classes) and runs Debian's aapt to make R for the app and for each
# AAR that has resources, plus target/resources.ap_ for Robolectric.
set -e
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p target/classes target/generated-sources/r
res=""
pkgs=""
for a in target/aar/*.aar; do
  d=target/aar/$(basename "$a" .aar)
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d target/classes
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res="$res -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs${pkgs:+:}$p"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
  -S src/main/res $res -A src/main/assets --extra-packages "$pkgs" \
  -J target/generated-sources/r -F target/resources.ap_
