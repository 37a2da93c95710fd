#!/usr/bin/env bash
# Extract every AAR listed by maven-dependency-plugin:build-classpath, put its classes
# on the class path (target/classes or target/test-classes) and compile all resources
# with Debian's aapt (aapt 1, v10) into R.java for the app, slim R.java for every library
# package (GenLibR.java, from each AAR's R.txt), BuildConfig.java and resources.ap_.
set -euo pipefail
: "${AAR_DIR:?}" "${R_DIR:?}" "${AP_FILE:?}" "${CLASSES_DIR:?}" "${TEST_CLASSES_DIR:?}"
: "${FRAMEWORK_RES:?}" "${MANIFEST:?}" "${RES_DIR:?}"
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }
# A Robolectric android-all jar holds a framework resources.arsc + AndroidManifest.xml: aapt 1 can
# link against it as -I once the two are zipped alone (android-all 13 = API 33 parses; 14/15 do not).
case "$FRAMEWORK_RES" in
  *.jar)
    fw_apk="$AAR_DIR/../framework-$(basename "$FRAMEWORK_RES" .jar).apk"
    if [ ! -f "$fw_apk" ] || [ "$FRAMEWORK_RES" -nt "$fw_apk" ]; then
      fw_tmp=$(mktemp -d)
      unzip -q -o "$FRAMEWORK_RES" resources.arsc AndroidManifest.xml -d "$fw_tmp"
      mkdir -p "$(dirname "$fw_apk")"; rm -f "$fw_apk"
      (cd "$fw_tmp" && zip -q -0 "$fw_apk" resources.arsc AndroidManifest.xml)
      rm -rf "$fw_tmp"
    fi
    FRAMEWORK_RES=$fw_apk ;;
esac

mkdir -p "$CLASSES_DIR" "$TEST_CLASSES_DIR" "$R_DIR"

# AAR res/ is written for aapt2; rewrite the few constructs that aapt 1 (Debian's aapt 10) rejects:
#  - <id name="x"/>                          -> <item type="id" name="x"/>   ("Found tag id where item is expected")
#  - <attr format="f" name="android:x"/> in a declare-styleable -> <attr name="android:x"/>
#                                               ("Attribute "android:x" has already been defined")
#  - <dimen name="x">30%</dimen>             -> <item type="dimen" format="fraction" ...> (material >= 1.6:
#                                               "Fraction types not allowed")
fix_res() {
  local res=$1
  [ -d "$res" ] || return 0
  find "$res" -path '*/values*/*.xml' -type f -print0 | xargs -0 -r perl -0pi -e '
    s{<id(\s+name="[^"]*")\s*/>}{<item type="id"$1/>}g;
    s{<id(\s+name="[^"]*")\s*>\s*</id>}{<item type="id"$1/>}g;
    s{<attr\s+format="[^"]*"\s+name="(android:[^"]*)"}{<attr name="$1"}g;
    s{<attr\s+name="(android:[^"]*)"\s+format="[^"]*"}{<attr name="$1"}g;
    s{<dimen\s+name="([^"]*)"\s*>\s*([-0-9.]+%p?)\s*</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
  '
  #  - forward references @id/x to an id declared later in the same layout (aapt2 allows them):
  #    "No resource found that matches the given name (at '...' with value '@id/x')" -> use @+id/x
  find "$res" -name '*.xml' -type f -not -path '*/values*/*' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
}

# extract <list-file> <classes-target>; prints the extracted dirs in list order
extract() {
  local list=$1 target=$2 aar name dir
  [ -s "$list" ] || return 0
  { tr ":" "\n" < "$list"; echo; } | while read -r aar; do
    [ -n "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$AAR_DIR/$name"
    if [ ! -f "$dir/.stamp" ] || [ "$aar" -nt "$dir/.stamp" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      fix_res "$dir/res"
      touch "$dir/.stamp"
    fi
    # classes.jar and libs/*.jar go on the class path
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target"; fi
    done
    echo "$dir"
  done
}

mapfile -t MAIN_AARS < <(extract "$AAR_DIR/main-aars.txt" "$CLASSES_DIR")
listed=$(tr ':' '\n' < "$AAR_DIR/main-aars.txt" | grep -c . || true)
[ "${#MAIN_AARS[@]}" -eq "$listed" ] || { echo "extracted ${#MAIN_AARS[@]} of $listed AARs" >&2; exit 1; }
# test-only AARs (e.g. androidx.test:monitor from Robolectric) -> target/test-classes
# (maven-dependency-plugin ignores excludeScope when includeScope is given, so subtract here)
if [ -s "$AAR_DIR/test-aars.txt" ]; then
  tr ':' '\n' < "$AAR_DIR/test-aars.txt" | grep -vxF -f <(tr ':' '\n' < "$AAR_DIR/main-aars.txt") \
    | paste -sd: - > "$AAR_DIR/test-only-aars.txt" || true
  extract "$AAR_DIR/test-only-aars.txt" "$TEST_CLASSES_DIR" >/dev/null
fi

# The app's own res gets the same aapt2 -> aapt 1 rewrites (on a copy; src/ is left alone).
APP_RES="$AAR_DIR/../app-res"
rm -rf "$APP_RES"; mkdir -p "$APP_RES"
[ -d "$RES_DIR" ] && cp -r "$RES_DIR/." "$APP_RES/"
fix_res "$APP_RES"

# Resource dirs: app first (highest priority), then AARs in Maven resolution order.
RES_ARGS=(-S "$APP_RES")
LIBS=()
ASSETS_DIR="$AAR_DIR/../merged-assets"
rm -rf "$ASSETS_DIR"; mkdir -p "$ASSETS_DIR"
for dir in "${MAIN_AARS[@]}"; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
  fi
  # every library package gets an R class: its classes.jar reads <pkg>.R at run time
  pkg=$(grep -o '[[:space:]]package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
  [ -n "$pkg" ] && [ -f "$dir/R.txt" ] && LIBS+=("$pkg=$dir/R.txt")
done
# assets: libraries first, the app's own last so that it wins (aapt 1 takes a single -A)
for dir in "${MAIN_AARS[@]}"; do [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$ASSETS_DIR/"; done
[ -d "${ASSETS_SRC:-}" ] && cp -r "$ASSETS_SRC/." "$ASSETS_DIR/"
ASSET_ARGS=()
[ -n "$(ls -A "$ASSETS_DIR")" ] && ASSET_ARGS=(-A "$ASSETS_DIR")

SYMBOLS_DIR="$AAR_DIR/../aapt-symbols"
rm -rf "$R_DIR" "$SYMBOLS_DIR"; mkdir -p "$R_DIR" "$SYMBOLS_DIR" "$(dirname "$AP_FILE")"
# R classes for the library packages: by default slim ones from each AAR's R.txt (GenLibR.java);
# with R_MODE=extra-packages, aapt writes the full R into every library package (~2 MB each).
EXTRA_ARGS=()
# the app's own code imports R from more packages than the manifest's: same R, same ids
[ -n "${APP_EXTRA_PACKAGES:-}" ] && EXTRA_ARGS=(--extra-packages "$APP_EXTRA_PACKAGES")
if [ "${R_MODE:-slim}" = extra-packages ]; then
  EXTRA_ARGS=(--extra-packages "$(printf '%s\n' "${LIBS[@]%%=*}" | sort -u | paste -sd: -)")
fi
(
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  --min-sdk-version "${MIN_SDK:-21}" --target-sdk-version "${TARGET_SDK:-29}" `# only if the manifest has none` \
  "${RES_ARGS[@]}" \
  "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$R_DIR" \
  --output-text-symbols "$SYMBOLS_DIR" \
  "${EXTRA_ARGS[@]}" \
  -F "$AP_FILE"
)
# slim R classes for the library packages (only their own symbols, with the app's ids)
if [ "${R_MODE:-slim}" != extra-packages ]; then
  java "$(dirname "$0")/GenLibR.java" "$SYMBOLS_DIR/R.txt" "$R_DIR" "${LIBS[@]}"
fi

# BuildConfig, as the Android Gradle plugin would generate it for a debug build
app_pkg=$(grep -o '[[:space:]]package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)
vcode=$(grep -o 'android:versionCode="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2 || true); vcode=${vcode:-1}
vname=$(grep -o 'android:versionName="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2 || true); vname=${vname:-1.0}
mkdir -p "$R_DIR/${app_pkg//.//}"
cat > "$R_DIR/${app_pkg//.//}/BuildConfig.java" <<JAVA
package $app_pkg;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "$app_pkg";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = $vcode;
  public static final String VERSION_NAME = "$vname";
}
JAVA
