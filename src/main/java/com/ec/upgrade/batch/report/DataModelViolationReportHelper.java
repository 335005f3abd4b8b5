/*
 * Builds report objects for each table the data model analysis flagged. For each violated column,
 * check constraint, primary key, unique key, foreign key and index, the report compares up to
 * three versions: the delta table map and the target schema from the analysis model, and a
 * delta-target table read through a content provider opened on the delta path.
 * prepareDataModelViolationReport walks the analysis result and calls prepareTableViolationReport
 * for each table. That method hands each violated element to a prepare method, which looks the
 * element up by name in all three sources and passes what it found to a matching fill method. Each
 * fill method builds a list of labelled rows; a row holds the delta value, the target value and
 * the delta-target value in that order, with an empty string where a source or attribute is
 * missing. Every per-table and per-element prepare method catches the same six runtime exception
 * types, logs them and returns what it had built, which is often null.
 */
package com.ec.upgrade.batch.report;

import com.ec.upgrade.batch.deployment.model.AnalysisTableModel;
import com.ec.upgrade.batch.deployment.model.DataModelAnalysisModel;
import com.ec.upgrade.deploy.TableDataModelDeltaContentProvider;
import com.ec.upgrade.deploy.model.CheckConstraintViolationResult;
import com.ec.upgrade.deploy.model.ColumnViolationResult;
import com.ec.upgrade.deploy.model.ForeignKeyConstraintViolationResult;
import com.ec.upgrade.deploy.model.IndexViolationResult;
import com.ec.upgrade.deploy.model.PrimaryKeyConstraintViolationResult;
import com.ec.upgrade.deploy.model.TableViolationResult;
import com.ec.upgrade.deploy.model.UniqueKeyConstraintViolationResult;
import com.ec.upgrade.logging.ILogger;
import com.ec.upgrade.logging.LogType;
import com.ec.upgrade.logging.LoggerFactory;
import com.ec.upgrade.schema.dto.CheckConstraintDTO;
import com.ec.upgrade.schema.dto.ColumnDTO;
import com.ec.upgrade.schema.dto.ForeignKeyConstraintDTO;
import com.ec.upgrade.schema.dto.IndexDTO;
import com.ec.upgrade.schema.dto.PrimaryKeyConstraintDTO;
import com.ec.upgrade.schema.dto.TableDTO;
import com.ec.upgrade.schema.dto.UniqueKeyConstraintDTO;
import com.ec.upgrade.schema.model.CheckConstraint;
import com.ec.upgrade.schema.model.Column;
import com.ec.upgrade.schema.model.DataModelStatus;
import com.ec.upgrade.schema.model.ForeignKeyConstraint;
import com.ec.upgrade.schema.model.Index;
import com.ec.upgrade.schema.model.PrimaryKeyConstraint;
import com.ec.upgrade.schema.model.Schema;
import com.ec.upgrade.schema.model.Table;
import com.ec.upgrade.schema.model.UniqueKeyConstraint;

import java.nio.file.FileSystemNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * This class is responsible for generating DataModelViolationReport.
 *
 */
public class DataModelViolationReportHelper {
	
	/** The logger. */
	private static final ILogger LOGGER = LoggerFactory
			.getLogger(DataModelViolationReportHelper.class);

	/** Constants related to data model analysis report preparation. */
	private static final String EMPTYSTRING = "";
	
	/** The delta content provider. */
	private TableDataModelDeltaContentProvider deltaContentProvider = null;
	
	/** Result of data model analysis containing violation information. **/
	private DataModelAnalysisModel dmAnalysisModel;
	
	/** The table delta. */ 
	private Map<String, TableDTO> tableDelta;
	
	/** Target schema. */
	private Schema targetSchema;
		
	
	/**
	 * Constructor.
	 */
	public DataModelViolationReportHelper(DataModelAnalysisModel dmAnalysisModel,
			String deltaPath) {
				
		// Both arguments are required. The analysis model supplies the results, the table delta
		// and the target schema. The path is handed to the content provider that every element
		// lookup queries for the delta-target table.
		if (dmAnalysisModel == null) {
			throw new IllegalArgumentException("DataModelAnalysisModel is null");
		}
		
		if (deltaPath == null) {
			throw new IllegalArgumentException("Delta path is null");
		}
		
		// One provider is created here and shared by all prepare methods. Each of them calls
		// getDeltaTargetTable with the table name for every element it handles, so a table with
		// five violated columns leads to five calls for that same table.
		this.deltaContentProvider= new TableDataModelDeltaContentProvider(deltaPath);
		this.dmAnalysisModel = dmAnalysisModel;
		// The delta map and target schema are read once and never replaced in this class. Either
		// may be null: the element methods test for that before use, but
		// prepareTableViolationReport reads the map directly, and a null map there raises a
		// NullPointerException that its catch logs.
		this.tableDelta = dmAnalysisModel.getTableDelta();
		this.targetSchema = dmAnalysisModel.getTargetSchema();
	}
	
	/**
	 * Method to prepare data model violation report.
	 *
	 * @param violationReportModelVO
	 */
	public void prepareDataModelViolationReport(
			ViolationReportModelVO violationReportModelVO) {
		
		/** Result of data model analysis containing violation information. **/
		Map<String, TableViolationResult> analysisResult = dmAnalysisModel.getAnalysisResult();

		// Only the analysis result drives the report; tables that appear only in the delta map or
		// the target schema get no entry. The loop has no catch of its own, so any exception that
		// escapes prepareTableViolationReport stops the remaining tables from being processed.
		for (Map.Entry<String, TableViolationResult> tableViolationEntry : analysisResult.entrySet()) {
			String tableName = tableViolationEntry.getKey();
			// The value may be a fully built report, a partly filled one, or null, depending on
			// where prepareTableViolationReport failed. Whichever it is, it is stored as is.
			TableViolationReportVO tableViolationReportVO = prepareTableViolationReport(tableViolationEntry.getValue());
			// Keyed by the map key of the analysis result, not by the name inside the result. put
			// replaces any report the caller's map already holds under that name.
			violationReportModelVO.getTableViolationReportVOMap().put(tableName, tableViolationReportVO);
		}
		
	}
	
	/**
	 * Method to prepare table violation report.
	 *
	 * @param tableViolationResult
	 * @return tableViolationReportVO
	 */
	public TableViolationReportVO prepareTableViolationReport(
			TableViolationResult tableViolationResult) {
		// Read before the try block, so a null result throws a NullPointerException here that
		// reaches the caller instead of being logged.
		String tableName = tableViolationResult.getName();
		// Stays null only if the delta lookup on the next line throws before the report is
		// created, for example when the delta map itself is null. The catch then logs the error
		// and null is returned.
		TableViolationReportVO tableViolationReportVO = null;
		try {			
			// The delta table is found by the result's own name, which all element methods below
			// also use for their lookups.
			TableDTO deltaTable = tableDelta.get(tableViolationResult.getName());
			tableViolationReportVO = new TableViolationReportVO();
			tableViolationReportVO.setTableName(tableName);
			tableViolationReportVO.setViolationType(tableViolationResult.getViolationType());
			// An UNDEFINED delta status is reported as MODIFIED; any other status is copied
			// unchanged. If the delta map has no entry for this table, the status call throws
			// NullPointerException here. The report then comes back with only its name and
			// violation type set, because every loop below is skipped.
			tableViolationReportVO.setStatus(deltaTable.getStatus().equals(DataModelStatus.UNDEFINED) ?  DataModelStatus.MODIFIED : deltaTable.getStatus());
			
			/* Setting ColumnViolationReportVO */
			if (CollectionUtils.isNotEmpty(tableViolationResult.getColumns())) {
				// Each element helper returns null when its element is absent from the delta table
				// or its own lookup fails. That null is added unchanged, so the column list, and
				// likewise the lists filled below, may hold null entries.
				for (ColumnViolationResult columnViolationResult : tableViolationResult.getColumns()) {
					ColumnViolationReportVO columnViolationReportVO = prepareTableColumnViolationReport(tableViolationResult, columnViolationResult);
						tableViolationReportVO.getColumnViolationReportVOs().add(columnViolationReportVO);
				}
			}
			/* Setting CheckConstraintViolationReportVO */
			if (CollectionUtils.isNotEmpty(tableViolationResult.getCnstChecks())) {
				// Same rule as the column loop: a check constraint missing from the delta table
				// adds a null entry rather than being skipped.
				for (CheckConstraintViolationResult checkConstraintViolationResult : tableViolationResult.getCnstChecks()) {
					CheckConstraintViolationReportVO checkConstraintViolationReportVO = prepareCheckConstrainstViolationReport(tableViolationResult, checkConstraintViolationResult);
						tableViolationReportVO.getCheckConstraintViolationReportVOs().add(checkConstraintViolationReportVO);
				}
			}
			/* Setting PrimaryKeyConstraintViolationReportVO */
			if (tableViolationResult.getCnstPrimaryKey() != null) {
				// A table has a single primary key slot, so the result is set rather than added.
				// If the delta table has no primary key, the helper fails inside its own catch and
				// null is stored here.
				PrimaryKeyConstraintViolationResult primaryKeyConstraintViolationResult = tableViolationResult.getCnstPrimaryKey();
				PrimaryKeyConstraintViolationReportVO primaryKeyConstraintViolationReportVO = preparePrimaryConstrainstViolationReport(tableViolationResult, primaryKeyConstraintViolationResult);
				tableViolationReportVO.setPrimaryKeyConstraintViolationReportVO(primaryKeyConstraintViolationReportVO);
			}
			/* Setting UniqueKeyConstraintViolationReportVO */
			if (CollectionUtils.isNotEmpty(tableViolationResult.getCnstUniqueKeys())) {
				// Unique keys are matched by name against the delta, target and delta-target
				// tables; a missing delta unique key contributes a null entry.
				for (UniqueKeyConstraintViolationResult uniqueKeyConstraintViolationResult : tableViolationResult.getCnstUniqueKeys()) {
					UniqueKeyConstraintViolationReportVO uniqueKeyConstraintViolationReportVO = prepareUniqueConstrainstViolationReport(tableViolationResult, uniqueKeyConstraintViolationResult);
						tableViolationReportVO.getUniqueKeyConstraintViolationReportVOs().add(uniqueKeyConstraintViolationReportVO);
				}
			}
			/* Setting ForeignKeyConstraintViolationReportVO */
			if (CollectionUtils.isNotEmpty(tableViolationResult.getCnstForeignKeys())) {
				// Foreign keys follow the same name-based matching; a missing delta foreign key
				// contributes a null entry.
				for (ForeignKeyConstraintViolationResult foreignKeyConstraintViolationResult : tableViolationResult.getCnstForeignKeys()) {
					ForeignKeyConstraintViolationReportVO foreignKeyConstraintViolationReportVO = prepareForeignKeyConstrainstViolationReport(tableViolationResult, foreignKeyConstraintViolationResult);
						tableViolationReportVO.getForeignKeyConstraintViolationReportVOs().add(foreignKeyConstraintViolationReportVO);
				}
			}
			/* Setting IndexViolationReportVO */
			if (CollectionUtils.isNotEmpty(tableViolationResult.getIndexes())) {
				// Indexes are the last section filled. An exception escaping one of these helpers
				// would leave the earlier sections filled and the rest empty, but each helper
				// catches the listed exceptions itself.
				for (IndexViolationResult indexViolationResult : tableViolationResult.getIndexes()) {
					IndexViolationReportVO indexViolationReportVO = prepareIndexViolationReport(tableViolationResult, indexViolationResult);
					tableViolationReportVO.getIndexViolationReportVOs().add(indexViolationReportVO);
				}
			}
		} catch (ClassCastException | NullPointerException | IllegalArgumentException 
				| SecurityException | FileSystemNotFoundException | UnsupportedOperationException e) {
			// Only these six runtime exception types are caught; any other exception leaves this
			// method and ends the loop in prepareDataModelViolationReport. The log line names the
			// table so a failed entry can be traced.
			LOGGER.log(LogType.ERROR, String.format("Error while preparing TableViolationSummaryReport :: %s", tableName) , e);
		}
		/* returns TableViolationReportVO */
        return tableViolationReportVO;
		
	}
	
	/**
	 * Method to prepare index violation report.
	 *
	 * @param tableViolationResult
	 * @param indexViolationResult
	 *
	 * @return indexViolationReportVO
	 */
	private IndexViolationReportVO prepareIndexViolationReport(
			TableViolationResult tableViolationResult,
			IndexViolationResult indexViolationResult) {
		/* local variable declaration */
		IndexViolationReportVO indexViolationReportVO = null;
		// The index is sought by name in three independent places. A missing table, index or map
		// at any place just leaves that variable null, and only the delta index decides whether a
		// report is produced.
		try {
			/* local variable declaration */
				Index targetIndex = null;
				IndexDTO targetDeltaIndex = null;
				IndexDTO deltaIndex = null;
			    /* getting targetIndex */
				if (targetSchema != null && targetSchema.hasTables()) {
					// The target schema is searched only when it reports having tables, and the
					// target table only when it reports having indexes. Otherwise the target
					// column of every row stays empty.
					final Table targetTable = targetSchema.findTableBy(tableViolationResult.getName());
					if (targetTable != null && targetTable.hasIndexes()) {
						targetIndex = targetTable.findIndexBy(indexViolationResult.getIndexName());
					}
				}
				// The delta table comes from the map taken from the analysis model at
				// construction, by the same table name used for the target lookup.
				if (tableDelta != null) {
					/* getting delta index */
					final TableDTO deltaTableDTO = tableDelta.get(tableViolationResult.getName());
					if (deltaTableDTO != null) {
						deltaIndex = deltaTableDTO.findIndexBy(indexViolationResult.getIndexName());
					}
				}
				/* getting target of delta index */
				final TableDTO targetDeltaTableDTO= deltaContentProvider.getDeltaTargetTable(tableViolationResult.getName());
				// The delta-target table comes from the content provider rather than the analysis
				// model. A null return just leaves the delta-target values empty.
				if(targetDeltaTableDTO!=null) {
					targetDeltaIndex = targetDeltaTableDTO.findIndexBy(indexViolationResult.getIndexName());
				}
				// Only an index that exists in the delta gets a report. Otherwise null is
				// returned, and that null is added to the table's index list.
				if (deltaIndex!=null ) {
					// Column lists default to the empty string and are replaced by a comma-joined
					// list only when the index exists and has columns. For example, columns ID and
					// CODE become "ID,CODE"; no spaces are inserted.
					String columnstargetDeltaIndex=EMPTYSTRING;
					String columnsdeltaIndex=EMPTYSTRING;
					String columnstargetIndex=EMPTYSTRING;
					if (targetDeltaIndex !=null && !targetDeltaIndex.getColumns().isEmpty()) 
					{
						columnstargetDeltaIndex=StringUtils.join(targetDeltaIndex.getColumns(),",");
					}
					if (deltaIndex !=null && !deltaIndex.getColumns().isEmpty()) {
						columnsdeltaIndex=StringUtils.join(deltaIndex.getColumns(),",");
					}
					if(targetIndex!=null && !targetIndex.getColumns().isEmpty())
					{
						columnstargetIndex=StringUtils.join(targetIndex.getColumns(),",");	
					}
					// All three versions and their joined column strings go to the fill method,
					// which decides the row layout.
					indexViolationReportVO = fillTableViewerForIndex(indexViolationResult, targetIndex, targetDeltaIndex , deltaIndex, columnstargetDeltaIndex, columnsdeltaIndex, columnstargetIndex);
				} 				   
							
					     
		} catch (ClassCastException | NullPointerException | IllegalArgumentException 
				| SecurityException | FileSystemNotFoundException | UnsupportedOperationException e) {
			// Any caught failure leaves the result null, because it is assigned only by the final
			// fill call. The message does not include the table or index name.
			LOGGER.log(LogType.ERROR, "Error while preparing AnalysisResultIndex ", e);
		}
		return indexViolationReportVO;
	}
	
	/**
	 * Method to fill table viewer for index.
	 *
	 * @param indexViolationResult  
	 * @param targetIndex
	 * @param targetDeltaIndex
	 * @param deltaIndex
	 * @param columnstargetDeltaIndex 
	 * @param columnsdeltaIndex
	 * @param columnstargetIndex
	 * 
	 * @return indexViolationReportVO
	 */
	private IndexViolationReportVO fillTableViewerForIndex(
			final IndexViolationResult indexViolationResult, final Index targetIndex,
		    final IndexDTO targetDeltaIndex, final IndexDTO deltaIndex,
			String columnstargetDeltaIndex, String columnsdeltaIndex, String columnstargetIndex) {
		
		final IndexViolationReportVO indexViolationReportVO = new IndexViolationReportVO();
		// The report name is taken from the violation result, not from any of the three looked-up
		// indexes, so it is present even when the delta and target names differ in the rows.
		indexViolationReportVO.setName(indexViolationResult.getIndexName());
		// The violation type is copied from the analysis result unchanged.
		indexViolationReportVO.setViolationType(indexViolationResult.getViolationType());
		// Status comes from the delta index, which must be non-null because it is dereferenced
		// before any null test. The caller only reaches this method with a delta index. The null
		// tests in the rows below therefore matter only for the target and delta-target indexes.
		indexViolationReportVO.setStatus(deltaIndex.getStatus());
		/* local variable declaration */
		final List<AnalysisTableModel> analysisTableList = new ArrayList<AnalysisTableModel>();
				
		/* adding index name details */
		analysisTableList.add(new AnalysisTableModel("INDEX NAME", deltaIndex != null && deltaIndex.getIndexName() != null ? deltaIndex.getIndexName() : EMPTYSTRING, 
				targetIndex != null && targetIndex.getIndexName() != null ? targetIndex.getIndexName() : EMPTYSTRING,
						targetDeltaIndex != null && targetDeltaIndex.getIndexName() != null ? targetDeltaIndex.getIndexName() : EMPTYSTRING));
		/* adding index columns details */
		analysisTableList.add(new AnalysisTableModel("COLUMNS", !columnsdeltaIndex.isEmpty() ? columnsdeltaIndex : EMPTYSTRING, !columnstargetIndex.isEmpty() ? columnstargetIndex : EMPTYSTRING, 
				!columnstargetDeltaIndex.isEmpty() ? columnstargetDeltaIndex : EMPTYSTRING));
		/* adding index uniqueness details */
		analysisTableList.add(new AnalysisTableModel("INDEXUNIQUENESS", deltaIndex != null && deltaIndex.getIsUnique() != null ? deltaIndex.getIsUnique().name() : EMPTYSTRING, 
				targetIndex != null && targetIndex.getIsUnique() != null ? targetIndex.getIsUnique().name() : EMPTYSTRING, 
						targetDeltaIndex != null && targetDeltaIndex.getIsUnique() != null ? targetDeltaIndex.getIsUnique().name() : EMPTYSTRING));
		/* adding index compression details */
		analysisTableList.add(new AnalysisTableModel("INDEXCOMPRESSION", deltaIndex != null && deltaIndex.getIsCompressed() != null ? deltaIndex.getIsCompressed().name() : EMPTYSTRING, 
				targetIndex != null && targetIndex.getIsCompressed() != null ? targetIndex.getIsCompressed().name() : EMPTYSTRING, 
						targetDeltaIndex != null && targetDeltaIndex.getIsCompressed() != null ? targetDeltaIndex.getIsCompressed().name() : EMPTYSTRING));
		/* adding index partition details */
		analysisTableList.add(new AnalysisTableModel("PARTITIONED", deltaIndex != null && deltaIndex.getIsPartitioned() != null ? deltaIndex.getIsPartitioned().name() : EMPTYSTRING, 
				targetIndex != null && targetIndex.getIsPartitioned() != null ? targetIndex.getIsPartitioned().name() : EMPTYSTRING, 
						targetDeltaIndex != null && targetDeltaIndex.getIsPartitioned() != null ? targetDeltaIndex.getIsPartitioned().name() : EMPTYSTRING));
		/* adding index generated details */
		analysisTableList.add(new AnalysisTableModel("GENERATED", deltaIndex != null && deltaIndex.getIsGenerated() != null ? deltaIndex.getIsGenerated().name() : EMPTYSTRING, 
				targetIndex != null && targetIndex.getIsGenerated() != null ? targetIndex.getIsGenerated().name() : EMPTYSTRING, 
						targetDeltaIndex != null && targetDeltaIndex.getIsGenerated() != null ? targetDeltaIndex.getIsGenerated().name() : EMPTYSTRING));
		/* adding index initial extent details */
		analysisTableList.add(new AnalysisTableModel("INITIAL EXTENT", deltaIndex != null && deltaIndex.getInitialExtent() != null ? String.valueOf(deltaIndex.getInitialExtent()) : EMPTYSTRING, 
				targetIndex != null && targetIndex.getInitialExtent() != null ? String.valueOf(targetIndex.getInitialExtent()) : EMPTYSTRING, 
						targetDeltaIndex != null && targetDeltaIndex.getInitialExtent() != null ? String.valueOf(targetDeltaIndex.getInitialExtent()) : EMPTYSTRING));
		/* adding index nextExtent details */
		analysisTableList.add(new AnalysisTableModel("NEXTEXTENT", deltaIndex != null && deltaIndex.getNextExtent() != null ? String.valueOf(deltaIndex.getNextExtent()) : EMPTYSTRING, 
				targetIndex != null && targetIndex.getNextExtent() != null ? String.valueOf(targetIndex.getNextExtent()) : EMPTYSTRING, 
						targetDeltaIndex != null && targetDeltaIndex.getNextExtent() != null ? String.valueOf(targetDeltaIndex.getNextExtent()) : EMPTYSTRING));
		/* adding index minextent details */
		analysisTableList.add(new AnalysisTableModel("MINEXTENT", deltaIndex != null && deltaIndex.getMinExtent() != null ? String.valueOf(deltaIndex.getMinExtent()) : EMPTYSTRING, 
				targetIndex != null && targetIndex.getMinExtent() != null ? String.valueOf(targetIndex.getMinExtent()) : EMPTYSTRING, 
						targetDeltaIndex != null && targetDeltaIndex.getMinExtent() != null ? String.valueOf(targetDeltaIndex.getMinExtent()) : EMPTYSTRING));			
		/* adding index maxextent details */
		analysisTableList.add(new AnalysisTableModel("MAXEXTENT", deltaIndex != null && deltaIndex.getMaxExtent() != null ? String.valueOf(deltaIndex.getMaxExtent()) : EMPTYSTRING, 
				targetIndex != null && targetIndex.getMaxExtent() != null ? String.valueOf(targetIndex.getMaxExtent()) : EMPTYSTRING, 
						targetDeltaIndex != null && targetDeltaIndex.getMaxExtent() != null ? String.valueOf(targetDeltaIndex.getMaxExtent()) : EMPTYSTRING));
		/* adding index pctfree details */
		analysisTableList.add(new AnalysisTableModel("PCT FREE", deltaIndex != null && deltaIndex.getPctFree() != null ? String.valueOf(deltaIndex.getPctFree()) : EMPTYSTRING, 
				targetIndex != null && targetIndex.getPctFree() != null ? String.valueOf(targetIndex.getPctFree()) : EMPTYSTRING, 
						targetDeltaIndex != null && targetDeltaIndex.getPctFree() != null ? String.valueOf(targetDeltaIndex.getPctFree()) : EMPTYSTRING));
		/* adding index pctincrease details */
		analysisTableList.add(new AnalysisTableModel("PCT INCREASE", deltaIndex != null && deltaIndex.getPctIncrease() != null ? String.valueOf(deltaIndex.getPctIncrease()) : EMPTYSTRING, 
				targetIndex != null && targetIndex.getPctIncrease() != null ? String.valueOf(targetIndex.getPctIncrease()) : EMPTYSTRING, 
						targetDeltaIndex != null && targetDeltaIndex.getPctIncrease() != null ? String.valueOf(targetDeltaIndex.getPctIncrease()) : EMPTYSTRING));
		
		// The list is built fresh on each call and holds twelve rows in a fixed order, so every
		// index report has the same layout whatever its sources lack. Flag-like values appear as
		// enum constant names. Extent and percent values go through String.valueOf, so a stored
		// initial extent of 65536 shows as "65536", and a null shows as the empty string.
		indexViolationReportVO.setAnalysisTableList(analysisTableList);
		/* returns indexViolationReportVO */
		return indexViolationReportVO;		
	}

	
	/**
	 * Method to prepare foreign key constraint violation report.
	 *
	 * @param tableViolationResult
	 * @param foreignKeyConstraintViolationResult
	 * 
	 * @return foreignKeyConstraintViolationReportVO
	 */
	private ForeignKeyConstraintViolationReportVO prepareForeignKeyConstrainstViolationReport(
			final TableViolationResult tableViolationResult,
			final ForeignKeyConstraintViolationResult foreignKeyConstraintViolationResult) {
		/* local variable declaration */
		ForeignKeyConstraintViolationReportVO foreignKeyConstraintViolationReportVO = null;
		// Same three-way lookup as for indexes, keyed by the constraint name from the violation
		// result. Any caught failure returns null.
		try {
			ForeignKeyConstraint targetForeignKey = null;
			ForeignKeyConstraintDTO targetDeltaForeignKey = null;
			ForeignKeyConstraintDTO deltaForeignKey = null;
			/* getting target of foreign key */
			if(targetSchema!=null) {
				// This path searches the target schema without first asking whether it has tables,
				// and searches the target table without asking whether it has foreign keys. It
				// relies on the lookup methods returning null for a miss.
				final Table targetTable = targetSchema.findTableBy(tableViolationResult.getName());
				if(targetTable!=null) {
					targetForeignKey = targetTable.findForeignKeyConstraintsBy(foreignKeyConstraintViolationResult.getName());
				}	
			}			
			/* getting delta of foreign key */
			if(tableDelta!=null) {
				// The delta table for this table name is taken from the analysis model's delta
				// map; a missing entry leaves the delta foreign key null.
				final TableDTO deltaTableDTO = tableDelta.get(tableViolationResult.getName());
				if(deltaTableDTO!=null) {
					deltaForeignKey = deltaTableDTO.findCnstForeignBy(foreignKeyConstraintViolationResult.getName());
				}				
			}
			/* getting target of delta foreign key*/
			final TableDTO targetDeltaTableDTO= deltaContentProvider.getDeltaTargetTable(tableViolationResult.getName());
			// A null delta-target table leaves only the delta-target values empty; the report is
			// still built if the delta key exists.
			if(targetDeltaTableDTO!=null) {
				targetDeltaForeignKey = targetDeltaTableDTO.findCnstForeignBy(foreignKeyConstraintViolationResult.getName());
			}
			// A foreign key absent from the delta produces no report. The caller adds the
			// resulting null to the table's foreign key list.
			if(deltaForeignKey!=null) {
				foreignKeyConstraintViolationReportVO = fillTableViewerForForeignKey (foreignKeyConstraintViolationResult, targetForeignKey,
						targetDeltaForeignKey, deltaForeignKey);
			}	
		} catch (ClassCastException | NullPointerException | IllegalArgumentException 
				| SecurityException | FileSystemNotFoundException | UnsupportedOperationException e) {
			// The log message names neither the table nor the constraint; only the exception
			// carries details.
			LOGGER.log(LogType.ERROR, "Error while preparing AnalysisResultForeignKeyConstrainst ", e);			
		}
		/* returns foreignKeyConstraintViolationReportVO */
		return foreignKeyConstraintViolationReportVO;		
	}
	
	
	/**
	 * Method to fill table viewer to foreign key.
	 *
	 * @param foreignKeyConstraintViolationResult
	 * @param targetForeignKey
	 * @param targetDeltaForeignKey
	 * @param deltaForeignKey
	 * 
	 * @return foreignKeyConstraintViolationReportVO
	 */
	private ForeignKeyConstraintViolationReportVO fillTableViewerForForeignKey(
			final ForeignKeyConstraintViolationResult foreignKeyConstraintViolationResult, 
			final ForeignKeyConstraint targetForeignKey, final ForeignKeyConstraintDTO targetDeltaForeignKey, 
			final ForeignKeyConstraintDTO deltaForeignKey) {
		
		// The caller guarantees a non-null delta foreign key, which the status line below relies
		// on.
		final ForeignKeyConstraintViolationReportVO foreignKeyConstraintViolationReportVO = new ForeignKeyConstraintViolationReportVO();
		foreignKeyConstraintViolationReportVO.setName(foreignKeyConstraintViolationResult.getName());
		foreignKeyConstraintViolationReportVO.setViolationType(foreignKeyConstraintViolationResult.getViolationType());
		// Status reflects the delta version of the key, not the target or delta-target version.
		foreignKeyConstraintViolationReportVO.setStatus(deltaForeignKey.getStatus());
		/* local variable declaration */
		final List<AnalysisTableModel> analysisTableList = new ArrayList<AnalysisTableModel>();
		// Column strings start empty and are replaced only for a key that exists and has columns.
		// For example, columns ORDER_ID and LINE_NO join to "ORDER_ID,LINE_NO".
		String targetDeltaFKColumns = EMPTYSTRING;
		String deltaFKColumns = EMPTYSTRING;
		String targetFKColumns = EMPTYSTRING;


		if (targetDeltaForeignKey != null && !targetDeltaForeignKey.getColumns().isEmpty()) {
			targetDeltaFKColumns = StringUtils.join(targetDeltaForeignKey.getColumns(), ",");
		}

		if (deltaForeignKey != null && !deltaForeignKey.getColumns().isEmpty()) {
			deltaFKColumns = StringUtils.join(deltaForeignKey.getColumns(), ",");
		}

		if (targetForeignKey != null && !targetForeignKey.getColumns().isEmpty()) {
			targetFKColumns = StringUtils.join(targetForeignKey.getColumns(), ",");
		}
		
		// Every row holds its label, then the delta value, the target value and the delta-target
		// value. A missing key or a null attribute becomes the empty string.
		analysisTableList.add(new AnalysisTableModel("FOREIGN KEY NAME", deltaForeignKey != null && deltaForeignKey.getName() != null ? deltaForeignKey.getName() : EMPTYSTRING, 
				targetForeignKey != null && targetForeignKey.getName() != null ? targetForeignKey.getName() : EMPTYSTRING, 
						targetDeltaForeignKey != null && targetDeltaForeignKey.getName() != null ? targetDeltaForeignKey.getName() : EMPTYSTRING));
		// The key type is shown as its enum constant name.
		analysisTableList.add(new AnalysisTableModel("FOREIGN KEY TYPE", deltaForeignKey != null && deltaForeignKey.getType() != null ? deltaForeignKey.getType().name() : EMPTYSTRING, 
				targetForeignKey != null && targetForeignKey.getType() != null ? targetForeignKey.getType().name() : EMPTYSTRING, 
						targetDeltaForeignKey != null && targetDeltaForeignKey.getType() != null ? targetDeltaForeignKey.getType().name() : EMPTYSTRING));
		// Uses the three joined strings prepared above; an empty string stays empty.
		analysisTableList.add(new AnalysisTableModel("COLUMNS", !deltaFKColumns.isEmpty() ? deltaFKColumns : EMPTYSTRING, !targetFKColumns.isEmpty() ? targetFKColumns : EMPTYSTRING, 
				!targetDeltaFKColumns.isEmpty() ? targetDeltaFKColumns : EMPTYSTRING));
		// The delta side calls isEmpty on the primary table, so it needs a non-null value. A null
		// there throws NullPointerException, which the prepare method catches, so no report is
		// made for that key. The target and delta-target sides only test for null.
		analysisTableList.add(new AnalysisTableModel("PRIMARY TABLE", deltaForeignKey != null && !deltaForeignKey.getPrimaryTable().isEmpty() ? deltaForeignKey.getPrimaryTable() : EMPTYSTRING, 
				targetForeignKey != null && targetForeignKey.getPrimaryTable() != null ? targetForeignKey.getPrimaryTable() : EMPTYSTRING, 
						targetDeltaForeignKey != null && targetDeltaForeignKey.getPrimaryTable() != null ? targetDeltaForeignKey.getPrimaryTable() : EMPTYSTRING));
		// Update action is shown as its enum constant name for each of the three versions.
		analysisTableList.add(new AnalysisTableModel("UPDATE ACTION", deltaForeignKey != null && deltaForeignKey.getUpdateAction() != null ? deltaForeignKey.getUpdateAction().name() : EMPTYSTRING, 
				targetForeignKey != null && targetForeignKey.getUpdateAction() != null ? targetForeignKey.getUpdateAction().name() : EMPTYSTRING, 
						targetDeltaForeignKey != null && targetDeltaForeignKey.getUpdateAction() != null ? targetDeltaForeignKey.getUpdateAction().name() : EMPTYSTRING));
		// Delete action follows the same rule as the update action row.
		analysisTableList.add(new AnalysisTableModel("DELETE ACTION", deltaForeignKey != null && deltaForeignKey.getDeleteAction() != null ? deltaForeignKey.getDeleteAction().name() : EMPTYSTRING, 
				targetForeignKey != null && targetForeignKey.getDeleteAction() != null ? targetForeignKey.getDeleteAction().name() : EMPTYSTRING, 
						targetDeltaForeignKey != null && targetDeltaForeignKey.getDeleteAction() != null ? targetDeltaForeignKey.getDeleteAction().name() : EMPTYSTRING));

		
		// Six rows in fixed order: name, type, columns, primary table, update action and delete
		// action.
		foreignKeyConstraintViolationReportVO.setAnalysisTableList(analysisTableList);
		/* returns foreignKeyConstraintViolationReportVO */
		return foreignKeyConstraintViolationReportVO;	
	}
	
	
	
	/**
	 * Method to prepare column violation report.
	 *
	 * @param tableViolationResult
	 * @param columnViolationResult
	 * 
	 * @return columnViolationReportVO
	 */
	private ColumnViolationReportVO prepareTableColumnViolationReport(
			final TableViolationResult tableViolationResult,
			final ColumnViolationResult columnViolationResult) {
		/* local variable declaration */
			ColumnViolationReportVO columnViolationReportVO = null;
			// Three-way lookup of the column by the column name from the violation result. Only
			// the delta column decides whether a report is produced.
			try {			
			    /* local variable declaration */
				Column targetColumn = null;
				ColumnDTO targetDeltaColumn = null;
				ColumnDTO deltaColumn = null;			
				/* getting target column if target schema has tables */
				if(targetSchema!=null && targetSchema.hasTables()) {
					// The target schema is searched only when it reports having tables.
					final Table targetTable = targetSchema.findTableBy(tableViolationResult.getName());
					if(targetTable!=null) {
						targetColumn = targetTable.findColumnBy(columnViolationResult.getColumnName());
					}					
				}
				if(tableDelta!=null) {
					/* getting delta columns */
					final TableDTO deltaTableDTO = tableDelta.get(tableViolationResult.getName());
					// The delta table is searched only when it reports having columns; otherwise
					// the delta column stays null and no report is made.
					if(deltaTableDTO!=null && deltaTableDTO.hasColumns()) {
						deltaColumn = deltaTableDTO.findColumnBy(columnViolationResult.getColumnName());
					}
				}
				/* getting target of delta column */
				final TableDTO targetDeltaTableDTO= deltaContentProvider.getDeltaTargetTable(tableViolationResult.getName());
				// The delta-target table from the content provider is searched only when it has
				// columns.
				if(targetDeltaTableDTO!=null && targetDeltaTableDTO.hasColumns()) {
					targetDeltaColumn = targetDeltaTableDTO.findColumnBy(columnViolationResult.getColumnName());
				}
				// A column absent from the delta produces null, and the caller adds it to the
				// table's column list as is.
				if(deltaColumn!=null) {
					columnViolationReportVO = fillTableViewerForColumns (columnViolationResult, targetColumn, targetDeltaColumn , deltaColumn);
				}
			} catch (ClassCastException | NullPointerException | IllegalArgumentException 
					| SecurityException | FileSystemNotFoundException | UnsupportedOperationException e) {
				// Any caught failure returns null, since the result is assigned only by the fill
				// call.
				LOGGER.log(LogType.ERROR, "Error while preparing AnalysisResultColumn ", e);
			}
			/* returns columnViolationReportVO */
			return columnViolationReportVO;
	}
	
	/**
	 * Method to fill table viewer for columns
	 *
	 * @param columnViolationResult
	 * @param targetColumn
	 * @param targetDeltaColumn
	 * @param deltaColumn
	 * 
	 * @return columnViolationReportVO
	 */
	private ColumnViolationReportVO fillTableViewerForColumns(
			final ColumnViolationResult columnViolationResult,
			final Column targetColumn, final ColumnDTO targetDeltaColumn,
			final ColumnDTO deltaColumn) {
		
		// Requires a non-null delta column, because its status is read before any null test.
		final ColumnViolationReportVO columnViolationReportVO = new ColumnViolationReportVO();
		columnViolationReportVO.setName(columnViolationResult.getColumnName());
		columnViolationReportVO.setViolationType(columnViolationResult.getViolationType());
		// Status comes from the delta column, matching the other element reports.
		columnViolationReportVO.setStatus(deltaColumn.getStatus());
		final List<AnalysisTableModel> analysisTableList = new ArrayList<AnalysisTableModel>();
		
		// Rows hold the label, then the delta, target and delta-target values, with the empty
		// string for a missing column or null attribute.
		analysisTableList.add(new AnalysisTableModel("COLUMN NAME", deltaColumn != null && deltaColumn.getColumnName() != null ? deltaColumn.getColumnName() : EMPTYSTRING, 
				targetColumn != null && targetColumn.getColumnName() != null ? targetColumn.getColumnName() : EMPTYSTRING, 
						targetDeltaColumn != null && targetDeltaColumn.getColumnName() != null ? targetDeltaColumn.getColumnName() : EMPTYSTRING));
		// Type names are shown as stored text, not as enum names.
		analysisTableList.add(new AnalysisTableModel("TYPE", deltaColumn != null && deltaColumn.getTypeName() != null && deltaColumn.getTypeName() != null ? deltaColumn.getTypeName() : EMPTYSTRING, 
				targetColumn != null && targetColumn.getTypeName() != null ? targetColumn.getTypeName() : EMPTYSTRING, 
						targetDeltaColumn != null && targetDeltaColumn.getTypeName() != null ? targetDeltaColumn.getTypeName() : EMPTYSTRING));
		// A column default is shown as its stored text; a null default becomes the empty string,
		// so an absent default looks the same as a missing column.
		analysisTableList.add(new AnalysisTableModel("DEFAULT", deltaColumn != null && deltaColumn.getColumnDefault() != null ? deltaColumn.getColumnDefault() : EMPTYSTRING, 
				targetColumn != null && targetColumn.getColumnDefault() != null ? targetColumn.getColumnDefault() : EMPTYSTRING, 
						targetDeltaColumn != null && targetDeltaColumn.getColumnDefault() != null ? targetDeltaColumn.getColumnDefault() : EMPTYSTRING));
		// Nullability is shown as its enum constant name.
		analysisTableList.add(new AnalysisTableModel("NULLABLE", deltaColumn != null && deltaColumn.getNullable() != null ? deltaColumn.getNullable().name() : EMPTYSTRING, 
				targetColumn != null && targetColumn.getNullable() != null ? targetColumn.getNullable().name() : EMPTYSTRING, 
						targetDeltaColumn != null && targetDeltaColumn.getNullable() != null ? targetDeltaColumn.getNullable().name() : EMPTYSTRING));
		
		// Four rows in fixed order: name, type, default and nullable.
		columnViolationReportVO.setAnalysisTableList(analysisTableList);
		/* returns columnViolationReportVO */
		return columnViolationReportVO;
	}

	/**
	 * Method to prepare unique key constraint violation report.
	 *
	 * @param tableViolationResult
	 * @param uniqueKeyViolationResult
	 * 
	 * @return uniqueKeyConstraintViolationReportVO
	 */
	private UniqueKeyConstraintViolationReportVO prepareUniqueConstrainstViolationReport(
			final TableViolationResult tableViolationResult, 
			final UniqueKeyConstraintViolationResult uniqueKeyViolationResult) {
		/* local variable declaration */
		UniqueKeyConstraintViolationReportVO uniqueKeyConstraintViolationReportVO = null;
		// Three-way lookup of the unique key by the constraint name from the violation result.
		// Only the delta key decides whether a report is produced.
		try {
			UniqueKeyConstraint targetUniqueKey = null;
			UniqueKeyConstraintDTO targetDeltaUniqueKey = null;
			UniqueKeyConstraintDTO deltaUniqueKey = null;
			/* getting target of unique key */
			if(targetSchema!=null && targetSchema.hasTables()) {
				final Table targetTable = targetSchema.findTableBy(tableViolationResult.getName());
				// The target table is searched only when it reports having unique key constraints,
				// after the schema has reported having tables.
				if(targetTable!=null && targetTable.hasUniqueKeyConstraint()) {
					targetUniqueKey = targetTable.findUniqueKeyConstraintsBy(uniqueKeyViolationResult.getName());
				}				
			}			
			/* getting delta of unique key */
			if(tableDelta!=null) {
				final TableDTO deltaTableDTO = tableDelta.get(tableViolationResult.getName());
				if(deltaTableDTO!=null) {
					// The delta table is searched without a preliminary test for unique keys; a
					// miss leaves the delta key null.
					deltaUniqueKey = deltaTableDTO.findCnstUniqueBy(uniqueKeyViolationResult.getName());
				}
			}			
			/* getting target of delta */
			final TableDTO targetDeltaTableDTO= deltaContentProvider.getDeltaTargetTable(tableViolationResult.getName());
			// The delta-target table from the content provider is searched by the same constraint
			// name.
			if(targetDeltaTableDTO!=null) {
				targetDeltaUniqueKey = targetDeltaTableDTO.findCnstUniqueBy(uniqueKeyViolationResult.getName());
			}
			// A unique key absent from the delta produces null, which the caller adds to the
			// table's unique key list.
			if(deltaUniqueKey!=null) {
				uniqueKeyConstraintViolationReportVO = fillTableViewerForUK(uniqueKeyViolationResult, targetUniqueKey,
						targetDeltaUniqueKey, deltaUniqueKey);
			}		
		} catch (ClassCastException | NullPointerException | IllegalArgumentException
				| SecurityException | FileSystemNotFoundException | UnsupportedOperationException e) {
			// Any caught failure returns null, since the result is assigned only by the fill call.
			LOGGER.log(LogType.ERROR, "Error while preparing AnalysisResultUniqueKeyConstrainst ", e);
		}
		/* returns uniqueKeyConstraintViolationReportVO */
		return uniqueKeyConstraintViolationReportVO;
	}

	
	/**
	 * Method to fill table viewer for unique key constraint violation report.
	 *
	 * @param uniqueKeyResult
	 * @param targetUniqueKey
	 * @param targetDeltaUniqueKey
	 * @param deltaUniqueKey
	 * 
	 * @return uniqueKeyConstraintViolationReportVO
	 */
	private UniqueKeyConstraintViolationReportVO fillTableViewerForUK(
			final UniqueKeyConstraintViolationResult uniqueKeyResult,
			final UniqueKeyConstraint targetUniqueKey,
			final UniqueKeyConstraintDTO targetDeltaUniqueKey,
			final UniqueKeyConstraintDTO deltaUniqueKey) {
		// Requires a non-null delta unique key, because its status is read before any null test.
		final UniqueKeyConstraintViolationReportVO uniqueKeyConstraintViolationReportVO = new UniqueKeyConstraintViolationReportVO();
		uniqueKeyConstraintViolationReportVO.setName(uniqueKeyResult.getName());
		uniqueKeyConstraintViolationReportVO.setViolationType(uniqueKeyResult.getViolationType());
		// Status is taken from the delta unique key.
		uniqueKeyConstraintViolationReportVO.setStatus(deltaUniqueKey.getStatus());
		/* local variable declaration */
		final List<AnalysisTableModel> analysisTableList = new ArrayList<AnalysisTableModel>();
		// Column strings default to empty and become a comma-joined list for an existing key with
		// columns, e.g. "A,B".
		String targetDeltaUKColumns = EMPTYSTRING;
		String deltaUKColumns = EMPTYSTRING;
		String targetUKColumns = EMPTYSTRING;

		if (targetDeltaUniqueKey != null && !targetDeltaUniqueKey.getColumns().isEmpty()) {
			targetDeltaUKColumns = StringUtils.join(targetDeltaUniqueKey.getColumns(), ",");
		}

		if (deltaUniqueKey != null && !deltaUniqueKey.getColumns().isEmpty()) {
			deltaUKColumns = StringUtils.join(deltaUniqueKey.getColumns(), ",");
		}

		if (targetUniqueKey != null && !targetUniqueKey.getColumns().isEmpty()) {
			targetUKColumns = StringUtils.join(targetUniqueKey.getColumns(), ",");
		}

		// Each row holds its label, then the delta, target and delta-target values, with the empty
		// string for missing data.
		analysisTableList.add(new AnalysisTableModel("UNIQUE KEY NAME", deltaUniqueKey != null && deltaUniqueKey.getName() != null ? deltaUniqueKey.getName() : EMPTYSTRING, 
				targetUniqueKey != null && targetUniqueKey.getName() != null ? targetUniqueKey.getName() : EMPTYSTRING, 
						targetDeltaUniqueKey != null && targetDeltaUniqueKey.getName() != null ? targetDeltaUniqueKey.getName() : EMPTYSTRING));
		// The key type is shown as its enum constant name.
		analysisTableList.add(new AnalysisTableModel("TYPE", deltaUniqueKey != null && deltaUniqueKey.getType() != null ? deltaUniqueKey.getType().name() : EMPTYSTRING, 
				targetUniqueKey != null && targetUniqueKey.getType() != null ? targetUniqueKey.getType().name() : EMPTYSTRING, 
						targetDeltaUniqueKey != null && targetDeltaUniqueKey.getType() != null ? targetDeltaUniqueKey.getType().name() : EMPTYSTRING));
		// Reuses the joined column strings prepared above.
		analysisTableList.add(new AnalysisTableModel("COLUMNS", !deltaUKColumns.isEmpty() ? deltaUKColumns : EMPTYSTRING, 
				!targetUKColumns.isEmpty() ? targetUKColumns : EMPTYSTRING, !targetDeltaUKColumns.isEmpty() ? targetDeltaUKColumns : EMPTYSTRING));

		// Three rows in fixed order: name, type and columns.
		uniqueKeyConstraintViolationReportVO.setAnalysisTableList(analysisTableList);
		/* returns uniqueKeyConstraintViolationReportVO */
		return uniqueKeyConstraintViolationReportVO;
	}

	/**
	 * Method to prepare primary constraint violation report.
	 *
	 * @param tableViolationResult
	 * @param primaryKeyConstraintViolationResult
	 * 
	 * @return primaryKeyConstraintViolationReportVO
	 */
	private PrimaryKeyConstraintViolationReportVO preparePrimaryConstrainstViolationReport(
			final TableViolationResult tableViolationResult, 
			final PrimaryKeyConstraintViolationResult primaryKeyConstraintViolationResult) {
		
		// Stays null if a caught exception occurs or no delta primary key exists.
		PrimaryKeyConstraintViolationReportVO primaryKeyConstraintViolationReportVO = null;
		// Unlike the other element types, the primary key is not looked up by name: each source
		// simply supplies its table's own primary key, whatever name the violation result carries.
		try {
			PrimaryKeyConstraint targetPrimarykey = null;
			PrimaryKeyConstraintDTO targetDeltaPrimaryKey = null;
			PrimaryKeyConstraintDTO deltaPrimaryKey = null;
			/* getting target primary key  */
			if(targetSchema!=null && targetSchema.hasTables()) {
				final Table targetTable = targetSchema.findTableBy(tableViolationResult.getName());
				if(targetTable!=null) {
					// The target table's primary key is read only when the target schema reports
					// having tables and the table is found.
					targetPrimarykey = targetTable.getPrimaryKeyConstraint();
				}				
			}
			/* getting delta primary key */
			if(tableDelta!=null) {
				final TableDTO deltaTableDTO = tableDelta.get(tableViolationResult.getName());
				if(deltaTableDTO!=null) {
					// The delta table supplies its primary key directly; a missing table leaves it
					// null.
					deltaPrimaryKey = deltaTableDTO.getCnstPrimaryKey();
				}					
			}
			/* getting target of delta */
			final TableDTO targetDeltaTableDTO= deltaContentProvider.getDeltaTargetTable(tableViolationResult.getName());
			if(targetDeltaTableDTO!=null) {
			    // The delta-target table from the content provider supplies its primary key the
			    // same way.
			    targetDeltaPrimaryKey = targetDeltaTableDTO.getCnstPrimaryKey();
			}
			// The fill method is called even when the delta primary key is null. In that case its
			// status read throws NullPointerException, the catch below logs it, and null is
			// returned.
			primaryKeyConstraintViolationReportVO = fillTableViewerForPrimaryConst(primaryKeyConstraintViolationResult, 
					targetPrimarykey, targetDeltaPrimaryKey, deltaPrimaryKey);
		} catch (ClassCastException | NullPointerException | IllegalArgumentException
				| SecurityException | FileSystemNotFoundException | UnsupportedOperationException e) {
			// The log message names neither the table nor the key.
			LOGGER.log(LogType.ERROR, "Error while preparing AnalysisResultPrimaryConstrainst ", e);
		}
		/* returns primaryKeyConstraintViolationReportVO */
		return primaryKeyConstraintViolationReportVO;	
	}
	
	/**
	 * Method to fill table viewer for primary constraint violation report.
	 *
	 * @param primaryKeyConstraintViolationResult
	 * @param targetPrimarykey
	 * @param targetDeltaPrimaryKey
	 * @param deltaPrimaryKey
	 * 
	 * @return primaryKeyConstraintViolationReportVO
	 */
	private PrimaryKeyConstraintViolationReportVO fillTableViewerForPrimaryConst(
			final PrimaryKeyConstraintViolationResult primaryKeyConstraintViolationResult,
			final PrimaryKeyConstraint targetPrimarykey,
			final PrimaryKeyConstraintDTO targetDeltaPrimaryKey,
			final PrimaryKeyConstraintDTO deltaPrimaryKey) {
		// A new report object is created on each call and filled only from the arguments.
		final PrimaryKeyConstraintViolationReportVO primaryKeyConstraintViolationReportVO = new PrimaryKeyConstraintViolationReportVO();
		// The report name comes from the violation result, so it can differ from the names shown
		// in the rows.
		primaryKeyConstraintViolationReportVO.setName(primaryKeyConstraintViolationResult.getName());
		primaryKeyConstraintViolationReportVO.setViolationType(primaryKeyConstraintViolationResult.getViolationType());
		// Status comes from the delta primary key, which must be non-null here.
		primaryKeyConstraintViolationReportVO.setStatus(deltaPrimaryKey.getStatus());
		/* local variable declaration */
		final List<AnalysisTableModel> analysisTableList=new ArrayList<AnalysisTableModel>();
		// Column strings default to empty and are joined with commas only for a key that exists
		// and has columns; key columns ID and VERSION give "ID,VERSION".
		String columnstargetDeltaPrimaryKey=EMPTYSTRING;
		String columnsdeltaPrimaryKey=EMPTYSTRING;
		String columnstargetPrimarykey=EMPTYSTRING;
		if (targetDeltaPrimaryKey !=null && !targetDeltaPrimaryKey.getColumns().isEmpty()) 
		{
			columnstargetDeltaPrimaryKey=StringUtils.join(targetDeltaPrimaryKey.getColumns(),",");
		}
		if (deltaPrimaryKey !=null && !deltaPrimaryKey.getColumns().isEmpty()) {
			columnsdeltaPrimaryKey=StringUtils.join(deltaPrimaryKey.getColumns(),",");
		}
		if(targetPrimarykey!=null && !targetPrimarykey.getColumns().isEmpty())
		{
			columnstargetPrimarykey=StringUtils.join(targetPrimarykey.getColumns(),",");	
		}
		// Each row holds its label, then the delta, target and delta-target values, with the empty
		// string for a missing key or null attribute.
		analysisTableList.add(new AnalysisTableModel("PRIMARY KEY NAME", deltaPrimaryKey != null && deltaPrimaryKey.getName() != null ? deltaPrimaryKey.getName() : EMPTYSTRING, 
				targetPrimarykey != null && targetPrimarykey.getName() != null ? targetPrimarykey.getName() : EMPTYSTRING, 
						targetDeltaPrimaryKey != null && targetDeltaPrimaryKey.getName() != null ? targetDeltaPrimaryKey.getName() : EMPTYSTRING));
		// The key type is shown as its enum constant name.
		analysisTableList.add(new AnalysisTableModel("TYPE", deltaPrimaryKey != null && deltaPrimaryKey.getType() != null ? deltaPrimaryKey.getType().name() : EMPTYSTRING, 
				targetPrimarykey != null && targetPrimarykey.getType() != null ? targetPrimarykey.getType().name() : EMPTYSTRING, 
						targetDeltaPrimaryKey != null && targetDeltaPrimaryKey.getType() != null ? targetDeltaPrimaryKey.getType().name() : EMPTYSTRING));
		// Uses the three joined column strings prepared above.
		analysisTableList.add(new AnalysisTableModel("COLUMNS", (!columnsdeltaPrimaryKey.isEmpty() ? columnsdeltaPrimaryKey : EMPTYSTRING), 
				(!columnstargetPrimarykey.isEmpty() ? columnstargetPrimarykey : EMPTYSTRING), (!columnstargetDeltaPrimaryKey.isEmpty() ? columnstargetDeltaPrimaryKey : EMPTYSTRING))); 
		
		// Three rows in fixed order: name, type and columns.
		primaryKeyConstraintViolationReportVO.setAnalysisTableList(analysisTableList);
		/* returns primaryKeyConstraintViolationReportVO */
		return primaryKeyConstraintViolationReportVO;
	}	

	/**
	 * Method to prepare check constraint violation report.
	 *
	 * @param tableViolationResult
	 * @param checkConstraintViolationResult
	 * 
	 * @return checkConstraintViolationReportVO
	 */
	private CheckConstraintViolationReportVO prepareCheckConstrainstViolationReport(
			final TableViolationResult tableViolationResult,
			final CheckConstraintViolationResult checkConstraintViolationResult) {
		/* local variable declaration */
		CheckConstraintViolationReportVO checkConstraintViolationReportVO = null;
		// Three-way lookup of the check constraint by the name from the violation result. Only the
		// delta constraint decides whether a report is produced.
		try {
			CheckConstraint targetCheckConst = null;
			CheckConstraintDTO targetDeltaCheckConst = null;
			CheckConstraintDTO deltaCheckConst = null;
			/* getting target check constraint */
			if(targetSchema!=null && targetSchema.hasTables()) {
				// The target schema is searched only when it reports having tables; a missing
				// table leaves the target constraint null.
				final Table targetTable = targetSchema.findTableBy(tableViolationResult.getName());			
				if(targetTable!=null) {
					targetCheckConst = targetTable.findCheckConstraintsBy(checkConstraintViolationResult.getName());
				}				
			}
			/* getting delta check constraint */
			if(tableDelta!=null) {
				final TableDTO deltaTableDTO = tableDelta.get(tableViolationResult.getName());
				if(deltaTableDTO!=null) {
					// The delta table for this name comes from the analysis model's delta map.
					deltaCheckConst = deltaTableDTO.findCnstCheckBy(checkConstraintViolationResult.getName());
				}				
			}
			/* getting target of delta check constraint */
			final TableDTO targetDeltaTableDTO= deltaContentProvider.getDeltaTargetTable(tableViolationResult.getName());
			if(targetDeltaTableDTO!=null) {
				// The delta-target table from the content provider is searched by the same
				// constraint name.
				targetDeltaCheckConst = targetDeltaTableDTO.findCnstCheckBy(checkConstraintViolationResult.getName());
			}
			// A check constraint absent from the delta produces null, which the caller adds to the
			// table's check list.
			if (deltaCheckConst != null) {
				checkConstraintViolationReportVO = fillTableViewerForCheckConst (checkConstraintViolationResult, targetCheckConst, targetDeltaCheckConst, deltaCheckConst);
			}
		} catch (ClassCastException | NullPointerException | IllegalArgumentException
				| SecurityException | FileSystemNotFoundException | UnsupportedOperationException e) {
			// Any caught failure, including one raised inside the fill method, returns null.
			LOGGER.log(LogType.ERROR, "Error while preparing AnalysisResultCheckConstrainst ", e);
		}
		/* returns checkConstraintViolationReportVO */
		return checkConstraintViolationReportVO;
	}
	
	/**
	 * Method to fill table viewer for check constraint violation report.
	 *
	 * @param checkConstraintViolationResult
	 * @param targetCheckConst
	 * @param targetDeltaCheckConst
	 * @param deltaCheckConst
	 * 
	 * @return checkConstraintViolationReportVO
	 */
	private CheckConstraintViolationReportVO fillTableViewerForCheckConst(
			final CheckConstraintViolationResult checkConstraintViolationResult, 
			final CheckConstraint targetCheckConst, final CheckConstraintDTO targetDeltaCheckConst, 
			final CheckConstraintDTO deltaCheckConst) {
		// A new report object is created on each call.
		final CheckConstraintViolationReportVO checkConstraintViolationReportVO = new CheckConstraintViolationReportVO();
		checkConstraintViolationReportVO.setName(checkConstraintViolationResult.getName());
		checkConstraintViolationReportVO.setViolationType(checkConstraintViolationResult.getViolationType());
		// Status comes from the delta check constraint, which must be non-null here.
		checkConstraintViolationReportVO.setStatus(deltaCheckConst.getStatus());
				
		/* local variable declaration */
		String targetDeltaCheckConstColumns =EMPTYSTRING;
		// The delta column string is filled below only if the constraint lists columns.
		String deltaCheckConstColumns = EMPTYSTRING;
		String targetCheckConstColumns = EMPTYSTRING;
		final List<AnalysisTableModel> analysisTableList = new ArrayList<AnalysisTableModel>();
		// Column strings become comma-joined lists only for a constraint that exists and has
		// columns; a constraint on one column X shows just "X".
		if (targetDeltaCheckConst !=null && !targetDeltaCheckConst.getColumns().isEmpty()) 
		{
			targetDeltaCheckConstColumns = StringUtils.join(targetDeltaCheckConst.getColumns(),",");
		}
		if (deltaCheckConst !=null && !deltaCheckConst.getColumns().isEmpty()) 
		{
			deltaCheckConstColumns =StringUtils.join(deltaCheckConst.getColumns(),",");
		}		
		if(targetCheckConst!=null && !targetCheckConst.getColumns().isEmpty())
		{
			targetCheckConstColumns=StringUtils.join(targetCheckConst.getColumns(),",");	
		}
		// Each row holds its label, then the delta, target and delta-target values, with the empty
		// string for missing data.
		analysisTableList.add(new AnalysisTableModel("CHECK CONST NAME", deltaCheckConst != null && deltaCheckConst.getName() != null ? deltaCheckConst.getName() : EMPTYSTRING, 
				targetCheckConst != null && targetCheckConst.getName() != null ? targetCheckConst.getName() : EMPTYSTRING,  
						targetDeltaCheckConst != null && targetDeltaCheckConst.getName() != null ? targetDeltaCheckConst.getName() : EMPTYSTRING));
		// The constraint type is shown as its enum constant name.
		analysisTableList.add(new AnalysisTableModel("TYPE", deltaCheckConst != null && deltaCheckConst.getType() != null ? deltaCheckConst.getType().name() : EMPTYSTRING, 
				targetCheckConst != null && targetCheckConst.getType() != null ? targetCheckConst.getType().name() : EMPTYSTRING,  
						targetDeltaCheckConst != null && targetDeltaCheckConst.getType() != null ? targetDeltaCheckConst.getType().name() : EMPTYSTRING));		
		// Uses the joined column strings prepared above.
		analysisTableList.add(new AnalysisTableModel("COLUMNS", (!deltaCheckConstColumns.isEmpty()? deltaCheckConstColumns : EMPTYSTRING), 
				(!targetCheckConstColumns.isEmpty() ? targetCheckConstColumns : EMPTYSTRING), 
				(!targetDeltaCheckConstColumns.isEmpty() ? targetDeltaCheckConstColumns : EMPTYSTRING)));
		// All three sides call isEmpty on the search condition, so each existing constraint needs
		// a non-null condition. A null condition throws NullPointerException, which the prepare
		// method catches, and no report is returned for that constraint.
		analysisTableList.add(new AnalysisTableModel("SEARCH CONDITION", deltaCheckConst != null && !deltaCheckConst.getSearchCondition().isEmpty() ? deltaCheckConst.getSearchCondition() : EMPTYSTRING, 
				targetCheckConst != null && !targetCheckConst.getSearchCondition().isEmpty() ? targetCheckConst.getSearchCondition() : EMPTYSTRING, 
						targetDeltaCheckConst != null && !targetDeltaCheckConst.getSearchCondition().isEmpty() ? targetDeltaCheckConst.getSearchCondition() : EMPTYSTRING));
		
		// Four rows in fixed order: name, type, columns and search condition.
		checkConstraintViolationReportVO.setAnalysisTableList(analysisTableList);
		/* returns checkConstraintViolationReportVO */
		return checkConstraintViolationReportVO;
	}

	
}
