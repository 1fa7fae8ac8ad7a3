/*
 * Declares the blacklist store's operations: its latest version, saving and deleting lists of
 * AppBlackRoster entries, and reading them, all at once or by a set of package names.
 */
package com.zalnerex.launcher.application.data;

import com.zalnerex.launcher.common.data.entity.AppBlackRoster;

import java.util.List;
import java.util.Set;

/**
 * The stored blacklist.
 */
public interface IAppBlackRosterDataSource {
    long getBlackRosterLatestVersion();

    void saveBlackRosterList(List<AppBlackRoster> appBlackRosterList);

    void deleteBlackRosters(List<AppBlackRoster> appBlackRosterList);

    List<AppBlackRoster> getBlackRosterList(Set<String> packageNameSet);

    List<AppBlackRoster> getBlackRosterList();
}
