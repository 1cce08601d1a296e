// Stand-in for EasyPhotos (not served): the same entry under the name some callers use.
package com.huantansheng.easyphotos;

public class c_2 extends EasyPhotos {
}
