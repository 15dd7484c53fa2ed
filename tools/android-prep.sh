#!/bin/sh
# Android resource step of the Maven build, run by exec-maven-plugin in phase
# generate-sources. Needs Debian's aapt, android-framework-res and unzip:
#   apt-get install -y aapt android-framework-res unzip
#
# Usage: android-prep.sh <basedir> <target-dir> <minSdk> <targetSdk>
#
#  1. unpacks every AAR listed by maven-dependency-plugin:build-classpath
#     (target/aar/main.txt = compile+runtime scope, all.txt = + test scope,
#     both in Maven's class-path order) into target/aar/unpacked/<n>-<name>/;
#  2. extracts each AAR's classes.jar (and libs/*.jar) into target/classes
#     (main AARs) or target/test-classes (test-only AARs, e.g. androidx.test
#     monitor that Robolectric needs), so javac and surefire see them;
#  3. runs aapt over src/main/res + every main AAR's res/ and assets/, which
#     writes R.java for the app package and for every library package
#     (target/generated-sources/r) and the binary resource APK
#     (target/app-resources.apk);
#  4. writes target/test-classes/com/android/tools/test_config.properties,
#     which makes Robolectric load that APK (binary resources mode).
#
# src/main/AndroidManifest.xml is copied to target/manifest/AndroidManifest.xml
# (aapt insists on that file name), with <uses-sdk minSdk/targetSdk> added if
# it has none: Robolectric takes targetSdkVersion from this text manifest, not
# from the APK, and defaults it to 24.
set -eu

BASEDIR=$1
TARGET=$2
MIN_SDK=$3
TARGET_SDK=$4
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
SRC_MANIFEST=$BASEDIR/src/main/AndroidManifest.xml

for tool in aapt unzip; do
  if ! command -v "$tool" >/dev/null 2>&1; then
    echo "android-prep: '$tool' not found; run: apt-get install -y aapt android-framework-res unzip" >&2
    exit 1
  fi
done
if [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-prep: $FRAMEWORK_RES missing; run: apt-get install -y android-framework-res" >&2
  exit 1
fi

AARS=$TARGET/aar
GEN=$TARGET/generated-sources/r
APK=$TARGET/app-resources.apk
MANIFEST=$TARGET/manifest/AndroidManifest.xml
rm -rf "$AARS/unpacked" "$GEN" "$APK" "$TARGET/manifest"
mkdir -p "$AARS/unpacked" "$GEN" "$TARGET/manifest" "$TARGET/classes" "$TARGET/test-classes/com/android/tools"

if grep -q '^[[:space:]]*<uses-sdk' "$SRC_MANIFEST"; then
  cp "$SRC_MANIFEST" "$MANIFEST"
else
  awk -v min="$MIN_SDK" -v tgt="$TARGET_SDK" '
    /<application/ && !done {
      print "    <uses-sdk android:minSdkVersion=\"" min "\" android:targetSdkVersion=\"" tgt "\" />"
      done = 1
    }
    { print }' "$SRC_MANIFEST" > "$MANIFEST"
fi

# build-classpath writes one ':'-separated line
tr ':' '\n' < "$AARS/main.txt" | grep . > "$AARS/main.lst" || true
tr ':' '\n' < "$AARS/all.txt" | grep . > "$AARS/all.lst" || true
grep -v -x -F -f "$AARS/main.lst" "$AARS/all.lst" > "$AARS/test.lst" || true

# unpack <aar> <classes-dir>; sets $dir. The counter keeps apart AARs with the
# same file name (android.arch.core:runtime-1.1.1, android.arch.lifecycle:runtime-1.1.1).
n=0
unpack() {
  n=$((n + 1))
  dir=$AARS/unpacked/$n-$(basename "$1" .aar)
  mkdir -p "$dir"
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
  done
}

while read -r aar; do
  unpack "$aar" "$TARGET/test-classes"
done < "$AARS/test.lst"

# aapt arguments. With several -S (or -A), the leftmost directory wins, so the
# app comes first, then the AARs in Maven's order (dependents before their
# dependencies).
set -- -S "$BASEDIR/src/main/res"
if [ -d "$BASEDIR/src/main/assets" ]; then set -- "$@" -A "$BASEDIR/src/main/assets"; fi
PACKAGES=
while read -r aar; do
  unpack "$aar" "$TARGET/classes"
  if [ -d "$dir/res" ]; then set -- "$@" -S "$dir/res"; fi
  if [ -d "$dir/assets" ]; then set -- "$@" -A "$dir/assets"; fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] || continue
  case ":$PACKAGES:" in
    *":$pkg:"*) ;;                       # several AARs may share a package
    *) PACKAGES=$PACKAGES${PACKAGES:+:}$pkg ;;
  esac
done < "$AARS/main.lst"
if [ -n "$PACKAGES" ]; then set -- "$@" --extra-packages "$PACKAGES"; fi

# -m -J: R.java per package (the app's and each --extra-packages one, all with
# the same ids); -F: the resource APK.
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "$@" \
  -J "$GEN" \
  -F "$APK"

APP_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n 1)
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
EOF
echo "android-prep: $(wc -l < "$AARS/main.lst") main AARs, $(wc -l < "$AARS/test.lst") test AARs; R for $APP_PACKAGE and $PACKAGES; resources in $APK"
