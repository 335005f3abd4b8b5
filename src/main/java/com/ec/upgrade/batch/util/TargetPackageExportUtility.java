/*
 * Exports package head and body source from the target database into .sql files under
 * .workspace/TargetPackageDefinitions, relative to the working directory. export asks
 * DatabaseSchemaProvider for the heads and bodies of the named packages, and the private
 * writeToDisk turns each entry into one file through the public writeToDisk. Failures are logged
 * at FATAL along with the package names rather than thrown, so a caller cannot tell from the call
 * whether the export succeeded.
 */
package com.ec.upgrade.batch.util;

import com.ec.upgrade.diff.SqlCodeResult;
import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.logging.ILogger;
import com.ec.upgrade.logging.LogType;
import com.ec.upgrade.logging.LoggerFactory;
import com.ec.upgrade.schema.DatabaseSchemaProvider;
import com.ec.upgrade.schema.model.SqlCode;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TargetPackageExportUtility {

	private Database target;

	private final String ROOT_DIRECTORY = ".";

	private final String FOLDER_NAME = ".workspace";

	private static final ILogger LOGGER = LoggerFactory.getLogger(TargetPackageExportUtility.class);

	public TargetPackageExportUtility(Database target) {
		this.target = target;
	}

	public void export(final List<String> packages) {
		// A null or empty list returns before any logging or database access.
		if (packages == null || packages.isEmpty())
			return;

		LOGGER.log(LogType.INFO, "Partially loading and writing target user exit packages");

		try {

			final SqlCodeResult result = new SqlCodeResult();
			final DatabaseSchemaProvider schemaProvider = new DatabaseSchemaProvider(target);
			result.setHead(schemaProvider.buildPackageHead(packages));
			result.setBody(schemaProvider.buildPackageBody(packages));
			LOGGER.log(LogType.INFO, "Writing target user exit packages");
			writeToDisk(result, Paths.get(ROOT_DIRECTORY, FOLDER_NAME, "TargetPackageDefinitions").toString());
			LOGGER.log(LogType.INFO, "Finished writing target user exit packages");
		} catch (SQLException | IOException | InvalidPathException e) {
			LOGGER.log(LogType.FATAL, e.getMessage(), e);
			LOGGER.log(LogType.FATAL,
					String.format("Please take backup of user exit packages - %s", StringUtils.join(packages, ",")));
		}
	}

	private void writeToDisk(SqlCodeResult result, String directory) throws IOException {
		if (result == null)
			return;

		List<SqlCode> codes = result.getHead();
		if (codes != null && !codes.isEmpty()) {
			for (SqlCode c : codes) {
				// A package named PKG_A gives PKG_A_HEAD.sql here and PKG_A_BODY.sql below, so a
				// head and body never overwrite each other, but two entries with the same name do.
				String fileName = String.format("%s_HEAD.sql", c.getName());
				LOGGER.log(LogType.INFO,
						String.format("Writing package head content at %s", Paths.get(directory, fileName).toString()));
				writeToDisk(directory, fileName, c.getCode().toString());
			}
		}

		codes = result.getBody();
		if (codes != null && !codes.isEmpty()) {
			for (SqlCode c : codes) {
				String fileName = String.format("%s_BODY.sql", c.getName());
				LOGGER.log(LogType.INFO,
						String.format("Writing package body content at %s", Paths.get(directory, fileName).toString()));
				writeToDisk(directory, fileName, c.getCode().toString());
			}
		}
	}

	public void writeToDisk(String directory, String fileName, String content) throws IOException {
		FileWriter output = null;

		try {
			final Path aPath = Paths.get(directory, fileName);
			// The boolean result of mkdirs is not checked, so a directory that cannot be created
			// shows up as an IOException when the writer opens.
			aPath.toFile().getParentFile().mkdirs();
			Files.deleteIfExists(aPath);
			// FileWriter encodes with the platform default charset, so the bytes on disk depend on
			// the machine running the export.
			output = new FileWriter(aPath.toString(), false);
			output.write(content);
		} finally {
			// The nested finally makes close run even if flush throws, and the flush exception
			// then propagates unless close throws too.
			if (output != null) {
				try {
					output.flush();
				} finally {
					output.close();
				}
			}
		}
	}
}
