package com.evlato.gt.Vo;

import java.util.ArrayList;
import java.util.List;

/**
 * The insurers list as insurers/ sends it (Gson root with its "Table").
 */
public class DataInsurer {
    public List<Insurer> Table = new ArrayList<>();

    public static class Insurer {
        public String InsurerName;
    }
}
