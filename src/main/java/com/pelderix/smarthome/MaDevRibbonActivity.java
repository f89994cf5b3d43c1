package com.pelderix.smarthome;

/**
 * @ClassName: MaDevRibbonActivity
 * @Description: light strip control, same colour protocol as the colour light
 */
public class MaDevRibbonActivity extends MaDevColorLightActivity {

    @Override
    protected int getLayoutId() {
        // This layout must also hold ll_layout, btn_back, btn_powerOn and btn_powerOff.
        return R.layout.activity_dev_ribbon;
    }
}
