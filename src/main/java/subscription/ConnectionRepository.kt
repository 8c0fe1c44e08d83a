package subscription

/** The repository of the subscriptions and their snapshots, as SubscriptionResolver names it. */
typealias ConnectionRepository = app.data.ConfigRepository
