#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar-deps/{main,test}: their classes go to
# target/classes (test-only ones to target/test-classes). Debian's aapt then compiles the app's
# res/ with every AAR's res/ into target/aapt/resources.ap_ and writes com.melvivo.commons.R and the
# library R classes (com.melvivo.platform.R is the project's own R.java). test_config.properties
# points Robolectric at the manifest and the resources.
# Usage: sh aar-res.sh <project basedir>
set -eu
BASE=$1
T="$BASE/target"
FRAMEWORK=${AAPT_FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST="$BASE/src/main/AndroidManifest.xml"

rm -rf "$T/aar" "$T/aapt" "$T/generated-sources/aapt-r"
mkdir -p "$T/aar" "$T/aapt" "$T/generated-sources/aapt-r" "$T/classes" "$T/test-classes/com/android/tools"

RES_ARGS=""
EXTRA=""
for scope in main test; do
  [ -d "$T/aar-deps/$scope" ] || continue
  if [ "$scope" = main ]; then dest="$T/classes"; else dest="$T/test-classes"; fi
  for aar in "$T/aar-deps/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    # the test set holds the main set too: unpack those once
    [ "$scope" = test ] && [ -f "$T/aar-deps/main/$name.aar" ] && continue
    x="$T/aar/$name"
    unzip -q -o "$aar" -d "$x"
    for jar in "$x/classes.jar" "$x"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qq -o "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF' 'module-info.class' 2>/dev/null || [ $? -eq 11 ]
    done
    if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
      # aapt1 does not know aapt2's <id name="x"/>
      find "$x/res" -path '*/values*' -name '*.xml' -exec \
        sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      RES_ARGS="$RES_ARGS -S $x/res"
    fi
    pkg=$(tr '\n' ' ' < "$x/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')
    # a library whose classes read <pkg>.R gets its R class
    if [ -n "$pkg" ] && [ -f "$x/classes.jar" ] &&
       unzip -p "$x/classes.jar" '*.class' 2>/dev/null | grep -aq "$(echo "$pkg" | tr . /)/R\\$"; then
      case ":$EXTRA:" in *":$pkg:"*) ;; *) EXTRA="${EXTRA:+$EXTRA:}$pkg" ;; esac
    fi
  done
done

# the leftmost -S wins: the app's res/ first
set -- package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" $RES_ARGS \
  -J "$T/generated-sources/aapt-r" --custom-package com.melvivo.commons \
  -F "$T/aapt/resources.ap_"
[ -n "$EXTRA" ] && set -- "$@" --extra-packages "$EXTRA"
aapt "$@"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOP
android_merged_manifest=$MANIFEST
android_resource_apk=$T/aapt/resources.ap_
android_custom_package=com.melvivo.platform
EOP
