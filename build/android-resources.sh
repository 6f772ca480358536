#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin copied every AAR into target/aar-files/.
#  - puts each AAR's classes.jar and libs/*.jar into target/classes (so they are on the compile and test class path)
#  - runs aapt v1 over app res + every AAR's res: R.java for the app package and for every library package
#    (same ids), plus the resource APK that Robolectric loads
#  - writes com/android/tools/test_config.properties for Robolectric into target/test-classes
set -euo pipefail
BASE=$1; TARGET=$2; PKG=$3
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

AAR=$TARGET/aar; GEN=$TARGET/generated-sources/r; OUT=$TARGET/android; CLASSES=$TARGET/classes
mkdir -p "$GEN" "$OUT" "$CLASSES" "$TARGET/test-classes/com/android/tools"

# unpack every AAR (maven-dependency-plugin has no 'aar' unarchiver; copy-dependencies put them in aar-files)
for f in "$TARGET"/aar-files/*.aar; do
  d="$AAR/$(basename "$f" .aar)"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"
    # only what the JVM build needs (skips jni/*.so: ~0.5 GB for react-android); exit 11 = a pattern matched nothing
    unzip -qo "$f" classes.jar 'libs/*' 'res/*' AndroidManifest.xml R.txt -d "$d" || [ $? -eq 11 ]
  fi
done

# library classes -> target/classes (the stamp lists the AARs done, so a changed list redoes it)
if ! ls "$TARGET"/aar-files | cmp -s - "$OUT/classes.stamp"; then
  for d in "$AAR"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      # keep META-INF: Kotlin needs META-INF/*.kotlin_module to see top-level functions; exit 1 = warning (empty jar)
      [ -f "$j" ] && { unzip -qqo "$j" -d "$CLASSES" || [ $? -eq 1 ]; }
    done
  done
  ls "$TARGET"/aar-files > "$OUT/classes.stamp"
fi

# library res dirs; copy them so they can be patched for aapt v1 (API 29 framework-res)
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
rm -rf "$OUT/libres"; mkdir -p "$OUT/libres"
for d in "$AAR"/*/; do
  name=$(basename "$d")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$OUT/libres/$name"
    RES_ARGS+=(-S "$OUT/libres/$name")
    [ -n "$p" ] && [ "$p" != "$PKG" ] && PKGS+=("$p")
  fi
done
# Patch library resources for Debian's aapt v1 (Android 10) and its API-29 framework-res.apk:
#  - <id name="x"/> (aapt2 syntax) -> <item type="id" name="x"/>
#  - drop references to framework attributes newer than API 29 (android:lStar is API 31)
find "$OUT/libres" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e '/<attr name="android:lStar"[^>]*\/>/d'
{ grep -rlE 'android:lStar' "$OUT/libres" || true; } | xargs -r sed -i -E 's/ android:lStar="[^"]*"//g'
#  - resource folders for API 30 and newer: they name framework resources that the API-29 framework-res lacks
find "$OUT/libres" -mindepth 2 -maxdepth 2 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
#  - ids referenced before the layout defines them (aapt2 allows it): let the reference define the id
find "$OUT/libres" -name '*.xml' -path '*/layout*' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
#  - fraction dimens written as <dimen> (aapt v1 takes them only as <item type="dimen">)
find "$OUT/libres" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i -E \
  's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen">\2</item>#g'
#  - framework attributes redeclared with a format inside <declare-styleable> (constraintlayout): drop the format
find "$OUT/libres" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i -E \
  's#<attr format="[^"]*" name="android:#<attr name="android:#g'
#  - aapt2 <macro> definitions (material): put each macro's value where @macro/name is used, drop the definitions
python3 - "$OUT/libres" <<'PY'
import os, re, sys
macros, files = {}, []
for d, _, fs in os.walk(sys.argv[1]):
    files += [os.path.join(d, f) for f in fs if f.endswith('.xml')]
for f in files:
    for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
        macros[name] = value.strip()
for f in files:
    text = open(f, encoding='utf-8').read()
    if '@macro/' not in text and '<macro' not in text:
        continue
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    for _ in range(5):
        text = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros[m.group(1)], text)
    open(f, 'w', encoding='utf-8').write(text)
PY

# the scanning UX names its resources through com.microblink.blinkid.ux.R (they live in the app res)
PKGS+=(com.microblink.blinkid.ux)
EXTRA_ARGS=(--extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)")
[ -n "${NO_LIBRARY_R:-}" ] && EXTRA_ARGS=()   # probe only: what breaks without library R classes
rm -rf "$GEN"; mkdir -p "$GEN"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" -J "$GEN" -F "$OUT/resources.ap_" \
  --custom-package "$PKG" "${EXTRA_ARGS[@]}" \
  --min-sdk-version 24 --target-sdk-version 35 > "$OUT/aapt.log" 2>&1 \
  || { cat "$OUT/aapt.log" >&2; exit 1; }

# androidx.core code reads R.styleable.ColorStateListItem_android_lStar, which the lStar patch above removed:
# alias it to the app-namespace lStar index (same meaning: "lStar given?" else default)
{ grep -rl 'ColorStateListItem_lStar = ' "$GEN" || true; } | xargs -r sed -i -E \
  's/^([[:space:]]*)public static final int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/'

cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$PKG
EOF
