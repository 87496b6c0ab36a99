set -e
cd target/dependency
for a in *.aar; do unzip -qo $a -d $(basename $a .aar); done
sed -i -E 's/<id /<item type="id" /g; s/format="[a-z|]+" (name="android:)/\1/g' */res/values/*.xml
for j in */classes.jar; do unzip -qo $j -d ../classes; done
mkdir -p ../r
aapt p -f -m --auto-add-overlay --extra-packages $(grep -ho 'package="[^"]*' */AndroidManifest.xml | cut -c10- | paste -sd:) \
  -M ../../src/main/AndroidManifest.xml -S ../../src/main/res $(ls -d */res | sed 's/^/-S /') \
  -I /usr/share/android-framework-res/framework-res.apk -J ../r -F ../resources.ap_
javac -d ../classes $(find ../r -name '*.java')
