#!/usr/bin/env bash
# Runs in generate-sources, before android-resources.sh. React Native community packages whose Android code the npm
# registry serves as source: fetched with `npm pack` (pinned versions; the tarballs are kept in target/npm), their
# Android sources (old-architecture variant: no codegen step in this build) copied to target/npm-src (a source root),
# a BuildConfig written for each, and their res/ laid out as target/aar/npm-<name>/ so android-resources.sh compiles
# them with the app's resources and makes their R class. Nothing of it is committed.
set -euo pipefail
TARGET=$1
NPM=$TARGET/npm; SRC=$TARGET/npm-src; AAR=$TARGET/aar
command -v npm >/dev/null || { echo "npm missing: apt-get install -y npm" >&2; exit 1; }
mkdir -p "$NPM" "$AAR"

# package@version | namespace | source folders under android/
PACKAGES=(
  "react-native-get-random-values@2.0.0|org.linusu|src/main/java"
  "react-native-config@1.7.2|com.lugg.RNCConfig|src/main/java src/oldarch/java"
  "react-native-edge-to-edge@1.8.2|com.zoontek.rnedgetoedge|src/main/java src/oldarch"
  "@react-native-documents/picker@12.0.2|com.reactnativedocumentpicker|src/main/java src/paper/java"
  "@react-native-community/datetimepicker@9.2.2|com.reactcommunity.rndatetimepicker|src/main/java src/paper/java"
  "react-native-safe-area-context@5.11.1|com.th3rdwave.safeareacontext|src/main/java src/paper/java"
  "react-native-keyboard-controller@1.23.1|com.reactnativekeyboardcontroller|src/main/java src/paper/java src/base/java"
  "react-native-device-info@15.0.2|com.learnium.RNDeviceInfo|src/main/java"
  "react-native-nitro-modules@0.37.2|com.margelo.nitro|src/main/java src/oldarch core/main/java"
)

stamp=$(printf '%s\n' "${PACKAGES[@]}" | md5sum | cut -d' ' -f1)
[ -f "$SRC/.stamp" ] && [ "$(cat "$SRC/.stamp")" = "$stamp" ] && exit 0

rm -rf "$SRC"; mkdir -p "$SRC"
for entry in "${PACKAGES[@]}"; do
  IFS='|' read -r spec ns dirs <<<"$entry"
  name=${spec%@*}; version=${spec##*@}
  tgz=$NPM/$(echo "${name#@}" | tr '/' '-')-$version.tgz
  [ -f "$tgz" ] || (cd "$NPM" && npm pack "$spec" --silent >/dev/null)
  [ -f "$tgz" ] || { echo "npm pack $spec gave no $tgz" >&2; exit 1; }
  x=$NPM/x/$(basename "$tgz" .tgz); rm -rf "$x"; mkdir -p "$x"; tar xzf "$tgz" -C "$x"
  for d in $dirs; do cp -r "$x/package/android/$d/." "$SRC/"; done
  # Gradle's BuildConfig for the library (these are the old-architecture sources)
  mkdir -p "$SRC/${ns//.//}"
  cat > "$SRC/${ns//.//}/BuildConfig.java" <<EOF
package $ns;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "$ns";
  public static final String BUILD_TYPE = "release";
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
  public static final boolean IS_EDGE_TO_EDGE_ENABLED = false;
}
EOF
  res=$x/package/android/src/main/res
  lib=$AAR/npm-$(basename "$tgz" .tgz)
  rm -rf "$lib"
  if [ -d "$res" ] && [ -n "$(ls -A "$res")" ]; then
    mkdir -p "$lib"; cp -r "$res" "$lib/res"
    # public.xml (aapt2 form, no ids) only marks the library's public resources for its AAR: not needed here
    find "$lib/res" -name public.xml -delete
    # styles built on Material3Expressive themes (material 1.14; the build has material 1.12): dropped
    python3 - "$lib/res" <<'PY'
import os, re, sys
for d, _, fs in os.walk(sys.argv[1]):
    for f in fs:
        p = os.path.join(d, f)
        if not (f.endswith('.xml') and 'values' in d):
            continue
        t = open(p, encoding='utf-8').read()
        u = re.sub(r'\s*<style\b[^>]*Material3Expressive[^>]*/>', '', t)
        u = re.sub(r'\s*<style\b[^>]*Material3Expressive[^>]*[^/]>.*?</style>', '', u, flags=re.S)
        if u != t:
            open(p, 'w', encoding='utf-8').write(u)
PY
    echo "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"$ns\"/>" > "$lib/AndroidManifest.xml"
  fi
done
echo "$stamp" > "$SRC/.stamp"
