#!/usr/bin/env bash
# Run by Maven at generate-sources. Fetches the AARs listed in tools/aars.txt into target/aar, each
# without the dependencies that its POM names as jars (those are AARs too, and listed there), puts
# their classes into target/classes (Maven puts no AAR on a class path), then links the app's
# resources and the libraries' with Debian's aapt into target/resources.ap_ (read by Robolectric)
# and compiles the R classes of the app and of each library into target/classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
# Nothing to do while the linked resources are newer than everything they are made from.
if [ -f $T/resources.ap_ ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml pom.xml tools -newer $T/resources.ap_)" ]; then
  exit 0
fi
mkdir -p $T/classes $T/r
{
  echo '<project><modelVersion>4.0.0</modelVersion><groupId>aars</groupId><artifactId>aars</artifactId><version>1</version><dependencies>'
  while IFS=: read -r g a v; do
    echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
  done < tools/aars.txt
  echo '</dependencies></project>'
} > $T/aars.xml
mvn -B -q -f $T/aars.xml org.apache.maven.plugins:maven-dependency-plugin:3.6.1:copy-dependencies -DoutputDirectory="$PWD/$T/aar"
res=(-S src/main/res)
pkgs=()
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"
  unzip -qo "$aar" -d "$d"
  unzip -qo "$d/classes.jar" -d $T/classes
  for jar in "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d $T/classes; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    # aapt v1 reads neither <id name=".."/> in values, nor a format on an android: attr, nor a
    # forward "@id/" reference outside values.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[^>]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
python3 tools/jetify.py $T/classes/com/scwang
rm -rf $T/r/*
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/r -F $T/resources.ap_
find $T/r -name R.java > $T/r/sources.txt
javac -J-Xmx2g -nowarn -encoding UTF-8 -d $T/classes @$T/r/sources.txt
