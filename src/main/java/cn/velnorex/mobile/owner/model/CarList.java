package cn.velnorex.mobile.owner.model;

/**
 * A car make or model of the models list (models/modelsList.php).
 */
public class CarList extends CarModelsBean {
}
