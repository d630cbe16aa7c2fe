#!/usr/bin/env python3
"""Writes the aapt overlay that pins resource ids to the numbers in com/app/res.

The code reads resource numbers through com.app.res.* (Res.layout.splash, Res.id.x ...), so each
resource that src/main/res defines must get that number from aapt. This writes values/public.xml
for every pinned name that exists, and values/ids.xml declaring every pinned id.
Usage: pin_res_ids.py <java dir of com/app/res> <res dir> <output res dir>
"""
import os
import re
import sys
import xml.etree.ElementTree as ET

CLASSES = {
    "AnimRes": "anim", "ArrayRes": "array", "AttrRes": "attr", "BoolRes": "bool",
    "ColorRes": "color", "DimenRes": "dimen", "Drawable2": "drawable", "IntegerRes": "integer",
    "LayoutRes": "layout", "RawRes": "raw", "ResourceIds": "id", "StringResources": "string",
    "StyleRes": "style", "XmlRes": "xml",
}
FIELD = re.compile(r"public\s+static\s+final\s+int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;")
VALUE_TAGS = {"string-array": "array", "integer-array": "array", "declare-styleable": None}


def pinned(java_dir):
    pins = {}
    for cls, rtype in CLASSES.items():
        path = os.path.join(java_dir, cls + ".java")
        if os.path.exists(path):
            with open(path, encoding="utf-8") as f:
                for name, value in FIELD.findall(f.read()):
                    pins[(rtype, name)] = int(value, 0)
    return pins


def defined(res_dir):
    found = set()
    for folder in sorted(os.listdir(res_dir)):
        rtype = folder.split("-")[0]
        full = os.path.join(res_dir, folder)
        for file in sorted(os.listdir(full)):
            if rtype != "values":
                found.add((rtype, file.split(".")[0]))
                continue
            for element in ET.parse(os.path.join(full, file)).getroot().iter():
                name = element.get("name")
                tag = VALUE_TAGS.get(element.tag, element.tag)
                if tag == "item" and element.get("type"):
                    tag = element.get("type")
                if name and tag:
                    found.add((tag, name))
    return found


def main(java_dir, res_dir, out_dir):
    pins = pinned(java_dir)
    have = defined(res_dir)
    values = os.path.join(out_dir, "values")
    os.makedirs(values, exist_ok=True)
    with open(os.path.join(values, "ids.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n")
        for (rtype, name) in sorted(pins):
            if rtype == "id":
                f.write('  <item type="id" name="%s"/>\n' % name)
        f.write("</resources>\n")
    with open(os.path.join(values, "public.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n")
        for (rtype, name), value in sorted(pins.items()):
            if rtype == "id" or (rtype, name) in have:
                f.write('  <public type="%s" name="%s" id="0x%08x"/>\n' % (rtype, name, value))
        f.write("</resources>\n")


if __name__ == "__main__":
    main(*sys.argv[1:4])
