#!/usr/bin/env bash
# Runs in Maven's initialize phase (pom.xml), after the AARs are copied into target/aar:
#  0. unpacks each AAR into target/aar/NAME, and the classes of the tests' AARs into target/test-aar/classes;
#  1. links every source of src/main/java and stubs/ that is not on build/excluded-sources.txt into target/src;
#  2. extracts the AARs' classes (and libs/*.jar) into target/classes, the compilers' and tests' class path;
#  3. links src/main/res with the AARs' res/ through Debian's aapt against framework-res.apk: R for the app's
#     packages and each library package goes into target/src, the resource table (with src/main/assets) into
#     target/resources.ap_;
#  4. points Robolectric at them (com/android/tools/test_config.properties on the test class path).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf $T/src && mkdir -p $T/src
excluded=$(mktemp)
grep -v '^#' build/excluded-sources.txt | sed '/^$/d' | sort -u > "$excluded" || true
(cd src/main/java && find . -name '*.java' -o -name '*.kt' | sed 's|^\./|src/main/java/|' | sort) \
  | comm -23 - "$excluded" | sed 's|^src/main/java/||' | (cd src/main/java && xargs -r cp -l --parents -t ../../../$T/src)
if [ -d stubs ]; then
  (cd stubs && find . -name '*.java' -o -name '*.kt' | sed 's|^\./|stubs/|' | sort) \
    | comm -23 - "$excluded" | sed 's|^stubs/||' | (cd stubs && xargs -r cp -l --parents -t ../$T/src)
fi
rm -f "$excluded"

for f in $T/test-aar/*.aar; do
  if [ ! -d ${f%.aar} ] || [ $f -nt ${f%.aar} ]; then
    rm -rf ${f%.aar} && unzip -qo $f classes.jar -d ${f%.aar}
    unzip -qo ${f%.aar}/classes.jar -d $T/test-aar/classes
  fi
done
for f in $T/aar/*.aar; do
  d=${f%.aar}
  if [ ! -d $d ] || [ $f -nt $d ]; then rm -rf $d && unzip -qo $f -d $d; fi
done
aars=$(ls -d $T/aar/*/ | sed 's|/$||')
if [ ! -f $T/aar/.extracted ] || [ -n "$(find $T/aar -mindepth 1 -maxdepth 1 -type d -newer $T/aar/.extracted)" ]; then
  mkdir -p $T/classes
  for a in $aars; do
    for j in $a/classes.jar $a/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*' >/dev/null 2>&1 || true; done
    # Kotlin finds an AAR's top-level functions (e.g. viewModelScope) through its module file
    [ -f $a/classes.jar ] && unzip -qo $a/classes.jar 'META-INF/*.kotlin_module' -d $T/classes >/dev/null 2>&1 || true
  done
  touch $T/aar/.extracted
fi

res=(-S src/main/res)
packages="res:bo:resources:autosposting:olx.com.autosposting:com.solrarel.ragnarok"
for a in $aars; do
  [ -d $a/res ] && res+=(-S $a/res)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $a/AndroidManifest.xml | head -1)
  [ -n "$p" ] && packages="$packages:$p"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I $FRAMEWORK -J $T/src -F $T/resources.ap_ --extra-packages "$packages" 2>&1 | { grep -v "nothing matches overlay file" || true; }

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.norravia.olx
PROPS
