#!/bin/sh
# Run by Maven (generate-sources): unpacks the AARs that target/aars and target/test-aars hold,
# puts their classes beside the app's and the tests' classes, and compiles src/main/res with
# every AAR's res/ into target/resources.ap_ with Debian's aapt, writing the libraries' R classes
# to target/r. The app's R and the two library R classes of src/main/java are not written again.
set -e
cd "$(dirname "$0")"
top=$PWD
rm -rf target/aar target/r
mkdir -p target/aar target/r target/classes target/test-classes/com/android/tools
res=""
pkgs=""
for a in target/aars/*.aar target/test-aars/*.aar; do
    d=target/aar/$(basename "$a" .aar)
    mkdir -p "$d"
    (cd "$d" && jar xf "$top/$a")
    case $a in target/aars/*) out=target/classes ;; *) out=target/test-classes ;; esac
    if [ -f "$d/classes.jar" ]; then (cd "$out" && jar xf "$top/$d/classes.jar"); fi
    # Android 10's aapt takes <item type="id"/> where newer AARs write <id/>
    if [ -d "$d/res/values" ]; then sed -i 's#<id name="\([^"]*\)" */>#<item type="id" name="\1"/>#g' "$d"/res/values/*.xml; fi
    if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
    case $p in
        androidx.lifecycle.runtime|com.google.android.play.corecommon) ;;
        *) pkgs="$pkgs:$p" ;;
    esac
done
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F target/resources.ap_ -J target/r --extra-packages "${pkgs#:}"
rm target/r/com/bravinia/punctuation/R.java
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' \
    "$top/target/resources.ap_" "$top/src/main/AndroidManifest.xml" \
    > target/test-classes/com/android/tools/test_config.properties
