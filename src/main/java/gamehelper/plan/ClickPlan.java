package gamehelper.plan;

import com.obrevex.gamescript.bean.PlantBean;

/**
 * This version's name for a PlantBean.
 */
public class ClickPlan extends PlantBean {
}
