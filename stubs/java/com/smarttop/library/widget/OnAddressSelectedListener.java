/*
 * Stand-in for the smarttop address selector (com.smartTop:jd-address), which no registry serves
 * here.
 */
package com.smarttop.library.widget;

import com.smarttop.library.bean.City;
import com.smarttop.library.bean.County;
import com.smarttop.library.bean.Province;
import com.smarttop.library.bean.Street;

/**
 * 选完地址后回调；没有下一级可选的级别传 null。
 */
public interface OnAddressSelectedListener {

    void onAddressSelected(Province province, City city, County county, Street street);
}
