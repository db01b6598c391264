package com.cydavan.cougar;

public final class R
{

    private R() {

    }

    public static final class drawable
    {
        public static final int cougar_ic_default_logo = 2131165322;

        private drawable()
        {

        }

    }

}
