package cn.velnorex.mobile.owner.model;

/**
 * A car make or model of the models list (models/modelsList.php).
 */
public class CarModelsBean {

	/**
	 * CarList adds nothing, so both read the same two fields.
	 */
	private String modelsid;
	private String models;

	public String getModelsid() {
		return modelsid;
	}

	public String getModels() {
		return models;
	}
}
