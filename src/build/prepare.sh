#!/bin/bash
# Compiles the app's and the AARs' resources with aapt, makes R for each package, unpacks the AARs'
# classes and makes the app's assets.
set -e
T=target
mkdir -p $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
args=(); pk=(com.zalnerex.launcher com.zalnerex.launcher.application com.zalnerex.launcher.component com.zalnerex.launcher.control
  com.zalnerex.launcher.mdm com.zalnerex.launcher.message com.zalnerex.launcher.qiwang com.zalnerex.launcher.user)
for a in $T/aar/*.aar; do
  d=${a%.aar}; mkdir -p $d; unzip -qo $a -d $d
  if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -d $T/classes; fi
  if [ -d $d/res ]; then
    find $d/res -name '*.xml' -exec sed -i -e 's#<id name=\("[^"]*"\)/>#<item type="id" name=\1/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' -e '/name="android:lStar"/d' -e 's# android:lStar="[^"]*"##g' {} +
    args+=(-S $d/res)
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  if [ -n "$p" ]; then pk+=($p); fi
done
# the app's assets: the Wi-Fi manager stand-in's package, made from its manifest
mkdir -p $T/assets
aapt package -f -M stubs/wifimanager/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk -F $T/assets/wifimanager.apk
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A $T/assets "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $(IFS=:; echo "${pk[*]}") \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/$T/assets
P
