#!/bin/bash
# Android build steps Maven has no plugin for: "aars" unpacks the AAR dependencies (classes into
# target/classes, Robolectric's test-only AARs into target/test-classes); "aapt" makes R and the
# resources apk with Debian's aapt.
set -e
cd "$(dirname "$0")/.."
t=target
case "$1" in
aars)
    mkdir -p $t/aars $t/classes $t/test-classes
    for a in $t/aar-main/*.aar; do
        n=$(basename "$a" .aar)
        rm -rf $t/aars/$n && mkdir -p $t/aars/$n && unzip -qo "$a" -d $t/aars/$n
        for j in $t/aars/$n/classes.jar $t/aars/$n/libs/*.jar; do
            [ -f "$j" ] && unzip -qo "$j" -d $t/classes -x 'META-INF/*' || true
        done
    done
    for a in $t/aar-test/*.aar; do
        [ -f $t/aar-main/$(basename "$a") ] && continue
        rm -rf $t/aar-tmp && mkdir -p $t/aar-tmp && unzip -qo "$a" classes.jar -d $t/aar-tmp
        unzip -qo $t/aar-tmp/classes.jar -d $t/test-classes -x 'META-INF/*' || true
    done
    rm -rf $t/aar-tmp
    ;;
aapt)
    mkdir -p $t/generated-sources/r
    res=() pk=()
    for d in $t/aars/*; do
        [ -d $d/res ] && res+=(-S $d/res)
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
        [ -n "$p" ] && pk+=("$p")
    done
    aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
        -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
        -A src/main/assets --extra-packages "$(IFS=:; echo "${pk[*]}")" \
        -J $t/generated-sources/r -F $t/resources.ap_
    ;;
esac
