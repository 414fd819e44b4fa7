#!/bin/bash
# The Android part of the Maven build (pom.xml runs it in generate-sources):
# puts the classes of each AAR on the class path, copies the ECharts script into the assets,
# runs aapt for R.java and the resources apk, and tells Robolectric where that apk is.
# Usage: bash build/android.sh ECHARTS_VERSION   (from the project's root)
set -euo pipefail
echarts_version=$1
t=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/assets

res_dirs=() packages=()
for aar in $t/test-aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/$name
    if [[ ! -d $dir ]]; then
        unzip -q -o "$aar" -d "$dir"
        # compile-scope AARs go with the app's classes, the others (androidx.test) with the tests'
        out=$t/test-classes
        [[ -f $t/aars/$name.aar ]] && out=$t/classes
        [[ -f $dir/classes.jar ]] && { unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/*' || (($? == 11)); }  # 11: jar with no classes
    fi
    [[ -f $t/aars/$name.aar ]] || continue
    if [[ -n $(ls -A "$dir/res" 2>/dev/null) ]]; then
        res_dirs+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done

cp -r src/main/assets/. $t/assets/
unzip -q -o -j $t/webjars/echarts-"$echarts_version".jar \
    "META-INF/resources/webjars/echarts/$echarts_version/dist/echarts.min.js" -d $t/assets

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" -A $t/assets \
    -I $framework -J $t/generated-sources/r --extra-packages "$extra" \
    -F $t/resources.ap_

cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.qualarex.attendance
EOF
