#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase initialize) after dependency:copy has put every
# Android library (.aar) and the jars they need into target/deps.
#  1. classes.jar (+ libs/*.jar) of each AAR and each jar -> target/classes (so javac, kotlinc,
#     kapt and surefire all see them); META-INF/services are merged, *.kotlin_module kept apart.
#  2. aapt (v1, Debian) links app + AAR resources against framework-res.apk:
#     R.java for the app package and every library package -> compiled into target/classes,
#     and target/app-res.apk, the binary resources Robolectric loads.
#  3. test_config.properties tells Robolectric where the manifest and resource apk are.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=com.academiaccu
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then   # Debian's aapt v1 + API 29 framework-res.apk
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi

rm -rf "$T/aar" "$T/meta" "$T/generated-sources/r" "$T/assets"
mkdir -p "$T/classes/META-INF/services" "$T/aar" "$T/meta" "$T/assets" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

i=0
for f in "$T"/deps/*; do
  n=$(basename "$f"); n=${n%.*}
  jars=("$f")
  if [[ $f == *.aar ]]; then
    unzip -qqo "$f" classes.jar 'libs/*' 'res/*' 'assets/*' R.txt AndroidManifest.xml -d "$T/aar/$n" 2>/dev/null || [ $? -eq 11 ]  # 11: some absent
    [ -d "$T/aar/$n/assets" ] && cp -r "$T/aar/$n/assets/." "$T/assets/"
    jars=("$T/aar/$n"/classes.jar "$T/aar/$n"/libs/*.jar)
  fi
  for j in "${jars[@]}"; do
    [ -f "$j" ] || continue
    i=$((i+1))
    unzip -qqo "$j" -d "$T/classes" -x 'META-INF/*' '*module-info.class' 2>/dev/null || [ $? -eq 11 ]
    unzip -qqo "$j" 'META-INF/*.kotlin_module' 'META-INF/services/*' -d "$T/meta/$i" 2>/dev/null || true
    for m in "$T/meta/$i"/META-INF/*.kotlin_module; do [ -f "$m" ] && cp "$m" "$T/classes/META-INF/$n-$(basename "$m")"; done
    for s in "$T/meta/$i"/META-INF/services/*; do [ -f "$s" ] && { cat "$s"; echo; } >> "$T/classes/META-INF/services/$(basename "$s")"; done
  done
done

# framework-res.apk is API 29: drop AAR resource folders qualified for API 30+ (they use newer android: attrs)
find "$T/aar" -mindepth 3 -maxdepth 3 -type d -path '*/res/*' -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
# aapt v1 predates syntax that current AARs use (aapt2-era), and framework-res.apk lacks the
# android: attrs of API 30+: rewrite the unpacked copies so aapt v1 accepts them
aapt dump resources "$FW" | grep -oE 'android:attr/[A-Za-z0-9_]+' | cut -d/ -f2 | sort -u > "$T/fw-attrs.txt"
mkdir -p "$T/compat-res/values"
find "$T/aar" -path '*/res/*' -name '*.xml' -print0 | perl -0 -e '
  my ($fw, $out) = @ARGV; my (%known, %macro, %text, %missing);
  { local $/ = "\n"; open my $k, "<", $fw or die; while (<$k>) { chomp; $known{$_} = 1 } }
  my @files = split /\0/, do { local $/; <STDIN> };
  local $/;
  for my $f (@files) { open my $h, "<", $f or die; $text{$f} = <$h>;
    $macro{$1} = $2 while $text{$f} =~ m{<macro name="([^"]+)">([^<]*)</macro>}g }
  for my $f (@files) { my $s = $text{$f}; my $values = $f =~ m{/values[^/]*/};
    $s =~ s{\s*<macro name="[^"]+">[^<]*</macro>}{}g;                            # <macro> (aapt2, API 31)
    $s =~ s{\@macro/([\w.]+)}{$macro{$1} // die "unknown macro $1 in $f"}ge;      #  -> inline its value
    $s =~ s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;              # <id/> shorthand
    $s =~ s{<dimen name="([^"]+)">([\d.]+%)</dimen>}{<item name="$1" type="dimen">$2</item>}g;  # % dimen
    $s =~ s{"\@id/}{"\@+id/}g unless $values;                                    # forward @id refs
    $s =~ s{<attr\b([^>]*)>}{my $t = $1; $t =~ s/\s+format="[^"]*"// if $t =~ /name="android:/; "<attr$t>"}ge;
    # android: attrs unknown to framework-res (API 30+): styleable entries become plain attrs
    # (so R.styleable.X_android_y still exists), uses in XML and styles are dropped
    $s =~ s{<attr name="android:(\w+)"\s*/>}{$known{$1} ? $& : do { $missing{$1} = 1; "<attr name=\"android_$1\"/>" }}ge;
    $s =~ s{\s+android:(\w+)="[^"]*"}{$known{$1} ? $& : ""}ge unless $values;
    $s =~ s{\s*<item name="android:(\w+)"[^>]*>[^<]*</item>}{$known{$1} ? $& : ""}ge;
    next if $s eq $text{$f}; open my $h, ">", $f or die; print $h $s }
  open my $o, ">", $out or die;
  print $o "<resources>\n", (map { "  <attr name=\"android_$_\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n" } sort keys %missing), "</resources>\n";
' "$T/fw-attrs.txt" "$T/compat-res/values/attrs.xml"

# sources: src/main/java less the first-commit files the README still lists as left out of the build
rm -rf "$T/main-src"; cp -r src/main/java "$T/main-src"
sed -n '/^## Left out of the build/,/^## /s/^- `\([^`]*\)`.*/\1/p' README.md | while read -r f; do rm -rf "$T/main-src/$f"; done

[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"   # app assets over library assets
# resources: app first (wins), then every AAR that has any
S=(-S src/main/res -S "$T/compat-res"); P=()
for d in "$T"/aar/*/; do
  [ -d "$d/res" ] && S+=(-S "$d/res")
  [ -s "$d/R.txt" ] && P+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${S[@]}" -A "$T/assets" -I "$FW" -J "$T/generated-sources/r" -F "$T/app-res.apk"
# One full R for the app; each library package gets an R whose inner classes extend the app's
# (library bytecode does getstatic on e.g. androidx/appcompat/R$attr: the JVM finds inherited fields)
APP_R="$T/generated-sources/r/${APP_PACKAGE//.//}/R.java"
sed -i 's/public static final class /public static class /' "$APP_R"
inner=$(grep -oE 'public static class [a-z_]+' "$APP_R" | awk '{print $4}')
for p in $(printf '%s\n' "${P[@]}" | sort -u | grep -vx "$APP_PACKAGE"); do
  mkdir -p "$T/generated-sources/r/${p//.//}"
  { echo "package $p;"; echo "public final class R {"
    for c in $inner; do echo "  public static class $c extends $APP_PACKAGE.R.$c {}"; done; echo "}"
  } > "$T/generated-sources/r/${p//.//}/R.java"
done
javac -nowarn -encoding UTF-8 -d "$T/classes" $(find "$T/generated-sources/r" -name R.java)

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app-res.apk
android_merged_assets=$PWD/$T/assets
android_custom_package=$APP_PACKAGE
PROPS
