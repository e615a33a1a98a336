#!/usr/bin/env python3
"""Writes the binary assets from their readable sources in src/main/assets-src:
  resource.txt -> src/main/assets/resource.dat (the page tree)
  hexin.sql    -> src/main/assets/hexin.db     (the stock database, SQLite)
  pubkey.txt   -> src/main/assets/pubkey.dat   (the login key exchange's public key, see that file)

Run from the project root:  python3 src/main/assets-src/build_assets.py
The resource.dat layout is the one EqDataManager.parseData and EqNodeFactory.readNode read (all little-endian;
a UTF string is a u16 count of UTF-16 code units followed by those units):

  UTF version, i16 idCount, i32[idCount] ids, i16 nodeCount, nodes
  node  = i32 flags, i16 id, body
  menu  = UTF name, i16 order, i16 len(>0), i8 count, i8 count2,
          count x (i16 left, i32 flags, i16 width, i16 slot, u16 index, UTF name, UTF text)
  page  = i32 nodeId, i16 link, i16 layout, i16 bar, i16 posY, i16 flags2, i16 sizeX,
          UTF title, UTF description, i16 level, i16 len(>0), i8 count, i8 columns,
          count x (i32 flags, i32 rowColumn, i16 left, i16 width, i16 height, UTF label,
                   UTF subEntries, UTF idList, i32 style)

Listing lines (shlex words, '#' starts a comment):
  version TEXT
  menu ID [flags=0x01810000] [name=..] [order=0] [count2=0]
    entry [left=0] [flags=0] [width=0] [slot=0] [index=0] [name=..] [text=..]
  page ID [flags=0] [link=0] layout=N [bar=0] [posY=0] [flags2=0] [sizeX=0] [title=..] [desc=..]
       [level=0] [columns=0]
    slot page=ID [column=0] [label=..]          (child page of a page queue)
"""
import os
import shlex
import sqlite3
import struct
import sys

ROOT = os.path.dirname(os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__)))))
SRC = os.path.join(ROOT, "src/main/assets-src/resource.txt")
OUT = os.path.join(ROOT, "src/main/assets/resource.dat")
SQL = os.path.join(ROOT, "src/main/assets-src/hexin.sql")
DB = os.path.join(ROOT, "src/main/assets/hexin.db")
KEY_SRC = os.path.join(ROOT, "src/main/assets-src/pubkey.txt")
KEY = os.path.join(ROOT, "src/main/assets/pubkey.dat")


def build_db():
    if os.path.exists(DB):
        os.remove(DB)
    con = sqlite3.connect(DB)
    with open(SQL, encoding="utf-8") as f:
        con.executescript(f.read())
    con.commit()
    con.execute("VACUUM")
    con.close()
    print("wrote %s" % DB)


def build_pubkey():
    with open(KEY_SRC, encoding="utf-8") as f:
        words = dict(shlex.split(line, comments=True) for line in f if shlex.split(line, comments=True))
    modulus = bytes.fromhex(words["modulus"])
    if len(modulus) != 64:
        sys.exit("%s: the modulus must be 64 bytes" % KEY_SRC)
    with open(KEY, "wb") as f:
        f.write(bytes(194) + modulus)
    print("wrote %s" % KEY)


def utf(s):
    data = s.encode("utf-16-le")
    return struct.pack("<H", len(data) // 2) + data


def num(v):
    return int(v, 0)


def kv(words):
    d = {}
    for w in words:
        k, _, v = w.partition("=")
        d[k] = v
    return d


def main():
    version = "1"
    nodes = []  # (kind, id, attrs, children)
    with open(SRC, encoding="utf-8") as f:
        for lineno, line in enumerate(f, 1):
            words = shlex.split(line, comments=True)
            if not words:
                continue
            head = words[0]
            if head == "version":
                version = words[1]
            elif head in ("menu", "page"):
                nodes.append((head, num(words[1]), kv(words[2:]), []))
            elif head in ("entry", "slot"):
                if not nodes:
                    sys.exit("%s:%d: %s before any node" % (SRC, lineno, head))
                nodes[-1][3].append(kv(words[1:]))
            else:
                sys.exit("%s:%d: unknown line %r" % (SRC, lineno, head))

    out = bytearray(utf(version))
    out += struct.pack("<h", 0)            # no id list
    out += struct.pack("<h", len(nodes))
    seen = set()
    for kind, nid, a, children in nodes:
        if nid in seen:
            sys.exit("node %d listed twice" % nid)
        seen.add(nid)
        if kind == "menu":
            flags = num(a.get("flags", "0x01810000"))
            out += struct.pack("<ih", flags, nid)
            out += utf(a.get("name", ""))
            out += struct.pack("<hh", num(a.get("order", "0")), 1)
            out += struct.pack("<bb", len(children), num(a.get("count2", "0")))
            for e in children:
                f = num(e.get("flags", "0"))
                out += struct.pack("<hihhH", num(e.get("left", "0")), f - (1 << 32 if f >= 1 << 31 else 0),
                                   num(e.get("width", "0")), num(e.get("slot", "0")), num(e.get("index", "0")))
                out += utf(e.get("name", "")) + utf(e.get("text", ""))
        else:
            flags = num(a.get("flags", "0"))
            out += struct.pack("<ih", flags, nid)
            out += struct.pack("<ihhhhhh", nid, num(a.get("link", "0")), num(a["layout"]),
                               num(a.get("bar", "0")), num(a.get("posY", "0")),
                               num(a.get("flags2", "0")), num(a.get("sizeX", "0")))
            out += utf(a.get("title", "")) + utf(a.get("desc", ""))
            out += struct.pack("<hh", num(a.get("level", "0")), 1)
            out += struct.pack("<bb", len(children), num(a.get("columns", "0")))
            for s in children:
                row_column = (num(s.get("column", "0")) << 16) | (num(s["page"]) & 0xFFFF)
                out += struct.pack("<iihhh", 0x01000000, row_column, 0, 0, 0)
                out += utf(s.get("label", "")) + utf("") + utf("")
                out += struct.pack("<i", 0)
    with open(OUT, "wb") as f:
        f.write(out)
    print("wrote %s: %d nodes, %d bytes" % (OUT, len(nodes), len(out)))


if __name__ == "__main__":
    main()
    build_db()
    build_pubkey()
