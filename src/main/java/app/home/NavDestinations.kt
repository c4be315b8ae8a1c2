/*
 * Gathers the content lambda of every destination object into read-only properties of one object,
 * each property's type inferred from its source. Two shapes occur: AnimatedContentScope lambdas
 * taking a NavBackStackEntry, and BoxScope lambdas taking nothing. Each of the 22 BoxScope
 * properties is passed to BlockEvent by exactly one entry-taking destination; for example,
 * billingDestination passes alertsDestination, whose body is EmptyState. The first access
 * initializes all 71 listed destination objects, and no initialization cycle arises because those
 * objects read NavDestinations only inside their lambda bodies, at composition time.
 */
package app.home

/**
 * Content lambdas of the navigation graph: the destination bodies and the
 * [app.compose.BlockEvent] contents they show.
 */
object NavDestinations {
    /**
     * The only entry-taking property whose body bypasses BlockEvent; it draws an empty Box at full
     * size.
     */
    val homeDestination = HomeDestination.content
    val importDestination = ImportDestination.content
    val tripsDestination = TripsDestination.content
    val ordersDestination = OrdersDestination.content
    /**
     * Its lambda creates or reuses a LanguageViewModel only while composing, so reading this
     * property alone creates nothing.
     */
    val hotelsDestination = HotelsDestination.content
    val mediaDestination = MediaDestination.content
    val dealsDestination = DealsDestination.content
    val eventsDestination = EventsDestination.content
    /**
     * Its body writes SettingsStore.hasVisited each time it composes, so rendering it has an
     * effect beyond drawing.
     */
    val flightsDestination = FlightsDestination.content
    val searchDestination = SearchDestination.content
    val loginDestination = LoginDestination.content
    val inboxDestination = InboxDestination.content
    val playerDestination = PlayerDestination.content
    val notesDestination = NotesDestination.content
    /**
     * Because types are inferred, turning a BoxScope body like this one into an entry-taking
     * lambda would change this property's type and break the BlockEvent call in
     * ContactsDestination.
     */
    val aboutDestination = AboutDestination.content
    val contactsDestination = ContactsDestination.content
    val statsDestination = StatsDestination.content
    val walletDestination = WalletDestination.content
    val catalogDestination = CatalogDestination.content
    val splashDestination = SplashDestination.content
    val reviewsDestination = ReviewsDestination.content
    val favoritesDestination = FavoritesDestination.content
    val helpDestination = HelpDestination.content
    val themesDestination = ThemesDestination.content
    val forumsDestination = ForumsDestination.content
    val ratingsDestination = RatingsDestination.content
    val groupsDestination = GroupsDestination.content
    val sportsDestination = SportsDestination.content
    val videosDestination = VideosDestination.content
    val roomsDestination = RoomsDestination.content
    val friendsDestination = FriendsDestination.content
    /**
     * invitesDestination and levelDestination both draw LevelScreen; settingsDestination forwards
     * the first and signupDestination the second, so both routes hand BlockEvent content that
     * draws LevelScreen.
     */
    val invitesDestination = InvitesDestination.content
    val settingsDestination = SettingsDestination.content
    val levelDestination = LevelDestination.content
    val signupDestination = SignupDestination.content
    val chatDestination = ChatDestination.content
    val photosDestination = PhotosDestination.content
    val cartDestination = CartDestination.content
    val tasksDestination = TasksDestination.content
    val reportsDestination = ReportsDestination.content
    val filtersDestination = FiltersDestination.content
    val uploadDestination = UploadDestination.content
    val shareDestination = ShareDestination.content
    val downloadsDestination = DownloadsDestination.content
    val securityDestination = SecurityDestination.content
    val toursDestination = ToursDestination.content
    val historyDestination = HistoryDestination.content
    val offersDestination = OffersDestination.content
    val scoreDestination = ScoreDestination.content
    val newsDestination = NewsDestination.content
    val ticketsDestination = TicketsDestination.content
    val gamesDestination = GamesDestination.content
    val musicDestination = MusicDestination.content
    val lobbyDestination = LobbyDestination.content
    val requestsDestination = RequestsDestination.content
    val bannerDestination = BannerDestination.content
    val profileDestination = ProfileDestination.content
    val detailDestination = DetailDestination.content
    val feedDestination = FeedDestination.content
    val mapsDestination = MapsDestination.content
    val calendarDestination = CalendarDestination.content
    val alertsDestination = AlertsDestination.content
    val billingDestination = BillingDestination.content
    val privacyDestination = PrivacyDestination.content
    val introDestination = IntroDestination.content
    val exportDestination = ExportDestination.content
    val rewardsDestination = RewardsDestination.content
    val tutorialDestination = TutorialDestination.content
    val accountDestination = AccountDestination.content
    val weatherDestination = WeatherDestination.content
    val storeDestination = StoreDestination.content
}
