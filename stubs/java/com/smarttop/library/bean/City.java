/*
 * Stand-in for the smarttop address selector (com.smartTop:jd-address), which no registry serves
 * here. Only the member the app reads.
 */
package com.smarttop.library.bean;

/**
 * 地址选择里的一个市。
 */
public class City {
    public String name;

    public City(String name) {
        this.name = name;
    }
}
