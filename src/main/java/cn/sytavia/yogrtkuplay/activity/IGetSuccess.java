package cn.sytavia.yogrtkuplay.activity;

import cn.sytavia.yogrtkuplay.bean.ElnolinUser;

public interface IGetSuccess {
	/**
	 * Callback carrying a success flag and the resulting ElnolinUser.
	 */
	void success(boolean success, ElnolinUser elnolinUser);
}
