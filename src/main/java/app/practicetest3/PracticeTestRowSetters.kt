package app.practicetest3

import app.practicetest.cache.PracticeTestEntity

/*
 * Setters of a practiceTest row's text columns, as PracticeTestFetcher fills an entity from the
 * cursor (one per column; each stores the column's value in the property of the same name).
 */

fun PracticeTestEntity.setId(value: String) { id = value }

fun PracticeTestEntity.setWebId(value: String) { webId = value }

fun PracticeTestEntity.setName(value: String) { name = value }

fun PracticeTestEntity.setSubName(value: String) { subName = value }

fun PracticeTestEntity.setShortName(value: String) { shortName = value }

fun PracticeTestEntity.setDescription(value: String) { description = value }

fun PracticeTestEntity.setClassId(value: String) { classId = value }

fun PracticeTestEntity.setAlmeLinId(value: String) { almeLinId = value }

fun PracticeTestEntity.setCreatedOn(value: String) { createdOn = value }

fun PracticeTestEntity.setUpdatedOn(value: String) { updatedOn = value }

fun PracticeTestEntity.setPracticeWebId(value: String) { practiceWebId = value }

fun PracticeTestEntity.setSlug(value: String) { slug = value }

fun PracticeTestEntity.setClient(value: String) { client = value }

fun PracticeTestEntity.setAttemptString(value: String) { attemptString = value }

fun PracticeTestEntity.setAttemptId(value: String) { attemptId = value }

fun PracticeTestEntity.setLastModified(value: String) { lastModified = value }
